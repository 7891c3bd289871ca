/*
 * Builds the small shop card body, which shows either an icon or a full image over a colored root.
 * Init inflates the layout and then reads the styled attributes: the icon view type picks and adds
 * the icon view, and only then are the icon and image drawables applied. The icon and image
 * setters keep the two views mutually exclusive, and the card measures itself square.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.applyColor
import ru.evtatia.sdk.gui.utils.extensions.getDrawableCompat
import ru.evtatia.sdk.gui.utils.extensions.getThemedColor
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorPrimaryView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorView

/**
 * ShopCard block with top container background color and two types of icon ImageView i.e.
 * IconVectorView and IconVectorPrimaryView
 */
internal class ShopCardContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {

    private lateinit var iconImageView: AbstractIconImageView
    private val imageImageView: ImageView
        get() = findViewById(R.id.c0)
    private val root: ConstraintLayout
        get() = findViewById(R.id.a0)

    var backroundColor: Int? = null
        set(value) {
            field = value
            // A null color leaves the current root background as it is.
            value?.let { root.setBackgroundColor(it) }
        }

    var icon: Drawable? = null
        set(value) {
            field = value
            if (value != null) {
                iconImageView.setImage(value)
                imageImageView.hide()
                iconImageView.show()
            } else {
                // Clearing the icon hides only the icon view and leaves the image view's
                // visibility untouched.
                iconImageView.hide()
            }
        }

    var image: Drawable? = null
        set(value) {
            field = value
            if (value != null) {
                imageImageView.setImageDrawable(value)
                iconImageView.hide()
                imageImageView.show()
            } else {
                imageImageView.hide()
            }
        }

    init {
        inflate(context, R.layout.l, this)
        setCardBackgroundColor(context.getThemedColor(R.attr.c))
        applyColor(ContextCompat.getColor(context, R.color.e))

        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.v4, defStyleAttr, 0
        )
        applyTypedArray(typedArray)
        typedArray.recycle()
    }

    private fun createIconView(iconType: Int) {
        // The attribute value is matched against enum ordinals, so its integers must follow the
        // enum's declaration order.
        if (iconType == ShoppingCardSmallIconViewType.PRIMARY.ordinal) {
            iconImageView = IconVectorPrimaryView(context)
            iconImageView.setImageTintColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.l)))
        } else if (iconType == ShoppingCardSmallIconViewType.VECTOR.ordinal) {
            iconImageView = IconVectorView(context)
        }
        // The icon view is added at runtime and fills the root, inset by the z margin on both
        // sides and the D margin at top and bottom.
        root.addView(iconImageView)
        iconImageView.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            setMargins(
                context.resources.getDimension(R.dimen.z).toInt(),
                context.resources.getDimension(R.dimen.D).toInt(),
                context.resources.getDimension(R.dimen.z).toInt(),
                context.resources.getDimension(R.dimen.D).toInt()
            )
        }
        iconImageView.requestLayout()
    }

    private fun applyTypedArray(typedArray: TypedArray) {
        // The icon view must exist before the icon is set, because the icon setter uses the
        // lateinit view. The image is applied last, so when both attributes are present the image
        // shows and the icon is hidden.
        createIconView(typedArray.getInt(R.styleable.x4, 0))
        icon = typedArray.getDrawableCompat(context, R.styleable.w4)
        image = typedArray.getDrawableCompat(context, R.styleable.y4)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec for both dimensions makes the card as tall as it is wide, so a
        // 300 px width gives a 300 by 300 px card.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
