/*
 * Loading placeholder for the medium card that inflates layout o into the base card and uses
 * background attribute c, with no stroke and no data properties.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getColorCompat

/** Компонент загрузки карточки товара/услуги. */
class ShoppingCardShimmerMedium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ShoppingCardBaseMedium(
        context,
        attrs,
        defStyleAttr
    ) {

    init {
        inflate(context, R.layout.o, this)
        setCardBackgroundColor(context.getColorCompat(R.attr.c))
    }
}
