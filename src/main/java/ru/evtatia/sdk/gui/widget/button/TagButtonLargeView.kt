/*
 * Builds a large tag-style button as a FrameLayout holding a TagButtonView with a ProgressBar
 * centered over it. The init block reads styled attributes once to fill in the text, start icon,
 * progress color and enabled state, then recycles the TypedArray. setLoading swaps which child is
 * visible, while enabled state and the click listener are forwarded to the inner views.
 */
package ru.evtatia.sdk.gui.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.drawable.TagDrawable
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getDrawable
import ru.evtatia.sdk.gui.utils.extensions.isTintListSupported
import ru.evtatia.sdk.gui.utils.extensions.tint

open class TagButtonLargeView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tagView: TagButtonView
    private val progressBar: ProgressBar

    var text: CharSequence?
        get() = tagView.text
        set(value) {
            tagView.text = value
        }

    var icon: Drawable? = null
        set(value) {
            field = value
            applyIcon(tagView, value)
        }

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.d2,
            defStyleAttr,
            0
        )

        // Creates the TagDrawable background only when the frame has none yet, so a background
        // supplied by the layout or style is kept.
        if (background == null) {
            background = createButtonBackground(context) {
                TagDrawable(it)
            }
        }

        tagView = createTagView(typedArray)
        progressBar = createProgressBar(typedArray)

        // tagView is added first, so the progress bar is drawn above it where the two overlap in
        // the center.
        super.addView(tagView)
        super.addView(progressBar, createProgressParams())

        // This goes through the setEnabled override below, which needs both children already
        // assigned; without the attribute the button starts enabled.
        isEnabled = typedArray.getBoolean(R.styleable.i2, true)
        // Starts in the non-loading state: text visible, spinner invisible.
        setLoading(false)

        typedArray.recycle()
    }

    private fun createTagView(typedArray: TypedArray): TagButtonView {
        val view = TagButtonView(context, defStyleAttr = R.attr.o1)
        typedArray.getText(R.styleable.n2)?.let { text ->
            view.setText(text)
        }
        typedArray.getDrawable(view.context, R.styleable.j2)?.let { icon ->
            applyIcon(view, icon)
        }
        return view
    }

    private fun createProgressBar(typedArray: TypedArray): ProgressBar {
        val view = ProgressBar(context)

        val progressColor = typedArray.getColor(
            R.styleable.l2,
            ContextCompat.getColor(
                view.context,
                R.color.l
            )
        )

        // When tint lists are available the spinner is tinted through them; otherwise the
        // indeterminate drawable itself is tinted.
        if (isTintListSupported()) {
            view.indeterminateTintList = ColorStateList.valueOf(progressColor)
        } else {
            view.indeterminateDrawable.tint(progressColor)
        }

        return view
    }

    private fun createProgressParams(): LayoutParams {
        // The spinner is a square of the dimension's pixel size, centered in the frame.
        val size: Int = context.resources.getDimensionPixelSize(R.dimen.F)
        return LayoutParams(size, size, Gravity.CENTER)
    }

    private fun applyIcon(view: TagButtonView, icon: Drawable?) {
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }

    /**
     * Both addView overloads are final, so subclasses cannot change how children are added through
     * them.
     */
    final override fun addView(child: View?) {
        super.addView(child)
    }

    final override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
    }

    fun setLoading(loading: Boolean) {
        // INVISIBLE rather than GONE keeps each hidden child measured by the FrameLayout, so the
        // button keeps its size when loading toggles.
        progressBar.visibility = if (loading) View.VISIBLE else View.INVISIBLE
        tagView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        tagView.isEnabled = enabled
        progressBar.isEnabled = enabled
    }

    /**
     * The listener is attached to the inner tag view, not to the frame itself.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        tagView.setOnClickListener(listener)
    }

    fun setText(@StringRes textRes: Int) {
        text = context.resources.getText(textRes)
    }

}
