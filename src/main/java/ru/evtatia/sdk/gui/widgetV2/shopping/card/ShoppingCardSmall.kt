/*
 * Small, square product card that shows either an icon or an image above a title. The icon view is
 * created in code during init, with its class chosen by attribute x4, and added to the inflated
 * ConstraintLayout root. The image and title views come from the layout and are found by id on
 * each access. The icon and image setters each hide the other view, so the later assignment wins.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.setMargins
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.dpToPx
import ru.evtatia.sdk.gui.utils.extensions.getColorCompat
import ru.evtatia.sdk.gui.utils.extensions.getDrawable
import ru.evtatia.sdk.gui.utils.extensions.gone
import ru.evtatia.sdk.gui.utils.extensions.setStroke
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.utils.properties.TextValueProperty
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorPrimaryView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorView

/** Компонент карточки товара/услуги. */
class ShoppingCardSmall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ShoppingCardBaseSmall(
        context,
        attrs,
        defStyleAttr
    ) {

    /**
     * Assigned only in createIconView. If the x4 value matches neither enum ordinal, the property
     * stays unassigned and the first access to it fails.
     */
    private lateinit var iconImageView: AbstractIconImageView

    /** Заголовок карточки. */
    var title: CharSequence? by TextValueProperty { titleTextView }

    /** Иконка карточки. */
    var icon: Drawable? = null
        set(value) {
            field = value
            // A non-null icon hides the image view, while null hides only the icon and leaves the
            // image as it was.
            if (value != null) {
                with(iconImageView) {
                    setImage(value)
                    imageImageView.gone()
                    show()
                }
            } else {
                iconImageView.gone()
            }
        }

    /** Изображение товара/услуги. */
    var image: Drawable? = null
        set(value) {
            field = value
            val imageView = imageImageView
            // Works like icon in reverse: a non-null image hides the icon, and null hides only the
            // image.
            if (value != null) {
                with(imageView) {
                    setImageDrawable(value)
                    iconImageView.gone()
                    show()
                }
            } else {
                imageView.gone()
            }
        }

    private val imageImageView: ImageView
        get() = findViewById(R.id.c0)

    private val root: ConstraintLayout
        get() = findViewById(R.id.a0)

    private val titleTextView: TextView
        get() = findViewById(R.id.d0)

    init {
        inflate(context, R.layout.q, this)
        setCardBackgroundColor(context.getColorCompat(R.attr.c))
        setStroke(ContextCompat.getColor(context, R.color.e))

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.v4,
            defStyleAttr,
            0
        ).apply {
            applyAttributes(this)
            recycle()
        }
    }

    private fun createIconView(iconType: Int) {
        // The attribute integer is compared with enum ordinals, so 0 gives the primary view tinted
        // with color l and 1 gives a plain vector view.
        when (iconType) {
            ShoppingCardSmallIconViewType.PRIMARY.ordinal -> {
                iconImageView = IconVectorPrimaryView(context)
                iconImageView.setImageTintColor(
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.l))
                )
            }
            ShoppingCardSmallIconViewType.VECTOR.ordinal -> {
                iconImageView = IconVectorView(context)
            }
        }
        // The icon is a square of dimen i with margin t on every side, constrained start and end
        // to root so it is centered horizontally.
        val param = ConstraintLayout.LayoutParams(
            dpToPx(R.dimen.i),
            dpToPx(R.dimen.i)
        ).apply {
            setMargins(dpToPx(R.dimen.t))
            startToStart = root.id
            endToEnd = root.id
        }

        root.addView(iconImageView)

        iconImageView.apply {
            layoutParams = param
            requestLayout()
        }
    }

    private fun applyAttributes(typedArray: TypedArray) {
        // The icon view is created before icon is assigned because the icon setter uses it, and
        // PRIMARY is used when x4 is absent. When both the icon and image attributes are present,
        // the image is applied last, so it shows and the icon is hidden.
        createIconView(
            typedArray.getInt(
                R.styleable.x4,
                ShoppingCardSmallIconViewType.PRIMARY.ordinal
            )
        )
        title = typedArray.getString(R.styleable.z4)
        icon = typedArray.getDrawable(context, R.styleable.w4)
        image = typedArray.getDrawable(context, R.styleable.y4)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Reuses the width spec as the height spec, so height is measured under the same
        // constraint as width and the card is square when the width is exact.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
