package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widget.BaseCardView

/**
 * ShopCard base class - small cardView,
 * Width is a parent container width.
 * And base for other ShopCard small
 *
 * @see <code>ru.evtatia.sdk.gui.widgetV2.shopping.card.ShopCardContent</code>
 * @see <code>ru.evtatia.sdk.gui.widgetV2.shopping.card.ShopCardShimmer</code>
 */
abstract class ShoppingCardBaseSmall @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    /**
     * Flat card with the small corner radius. The measuring is left to subclasses.
     */
    init {
        cardElevation = 0f
        radius = context.resources.getDimension(R.dimen.s)
    }
}
