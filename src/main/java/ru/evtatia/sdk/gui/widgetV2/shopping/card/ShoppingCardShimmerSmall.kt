/*
 * Loading placeholder for the small card that inflates layout p into the base card and uses
 * background attribute c, with no stroke.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getColorCompat

/** Компонент загрузки карточки товара/услуги. */
class ShoppingCardShimmerSmall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ShoppingCardBaseSmall(
        context,
        attrs,
        defStyleAttr
    ) {

    init {
        inflate(context, R.layout.p, this)
        setCardBackgroundColor(context.getColorCompat(R.attr.c))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passes the width spec as the height spec too, as ShoppingCardSmall does, so under an
        // exact width the placeholder has the same square shape.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
