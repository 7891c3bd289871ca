/*
 * Shows a bonus count as space-grouped digits next to an icon, inflating its own layout into this
 * ConstraintLayout. Setting value formats it and hides the icon when the result matches
 * emptyValue, the text used when there is no count. Attributes are read after inflation in a fixed
 * order, emptyValue before value, because the value setter compares against it.
 */
package ru.evtatia.sdk.gui.widget.chip

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.math.BigDecimal
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getDrawable
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.show

class BonusesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both child views are looked up on every access, so they only resolve after the layout is
     * inflated in init.
     */
    private val bonusesIconView: ImageView
        get() = findViewById(R.id.p0)
    private val bonusesCountText: AppCompatTextView
        get() = findViewById(R.id.q0)

    var value: String? = null
        set(value) {
            field = value
            // A value equal to emptyValue is shown untouched; null, blank or "0" values become
            // emptyValue, and when emptyValue is null those inputs leave the text unchanged.
            val processedValue = if (value == emptyValue) value else formatValue(value)
            when (processedValue) {
                emptyValue -> bonusesIconView.hide()
                else -> bonusesIconView.show()
            }
            processedValue?.let {
                bonusesCountText.text = it
            }
        }

    var icon: Drawable? = AppCompatResources.getDrawable(context, R.drawable.g)
        set(value) {
            field = value
            // A null icon hides this whole view, not just the icon.
            value?.let {
                bonusesIconView.setImageDrawable(it)
            } ?: hide()
        }

    var emptyValue: String? = null

    init {
        View.inflate(context, R.layout.s, this)

        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.X1, defStyleAttr, 0)

        readAttributes(typedArray)
        typedArray.recycle()
    }

    // Groups digits in threes from the right, separated by spaces
    private fun formatValue(bonusValue: String?): String? {
        return when {
            bonusValue == null || bonusValue.isBlank() || bonusValue == BigDecimal.ZERO.toString() -> emptyValue
            // For example "1234567" reverses to "7654321", chunks into "765", "432", "1", joins as
            // "765 432 1" and reverses back to "1 234 567".
            bonusValue.length > 3 -> bonusValue
                .reversed()
                .chunked(3)
                .joinToString(" ")
                .reversed()

            else -> bonusValue
        }
    }

    private fun readAttributes(typedArray: TypedArray) {
        typedArray.getString(R.styleable.Y1)?.let { emptyValue = it }

        typedArray.getDrawable(context, R.styleable.Z1)?.let {
            icon = it
        }

        typedArray.getString(R.styleable.a2)?.let {
            value = it

            if (value == emptyValue || formatValue(it) == emptyValue) {
                bonusesIconView.hide()
                return@let
            }
            bonusesIconView.show()
        }
    }
}
