/*
 * Draws the small shop card's placeholder by inflating its own layout into a themed card.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getThemedColor

/**
 * ShopCard shimmer
 */
internal class ShopCardShimmer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.m, this)
        setCardBackgroundColor(context.getThemedColor(R.attr.c))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is reused for the height, so the placeholder is square like the content
        // card.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
