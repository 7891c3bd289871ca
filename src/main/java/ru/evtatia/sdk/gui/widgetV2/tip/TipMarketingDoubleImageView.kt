package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorFadeInverseView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorFadeView

/**
 * ViewGroup which contains two icons in both horizontal sides, text message
 * between icons, and background.
 *
 * Use corresponding listeners for click actions: `setLeftIconClickListener` and `setRightIconClickListener`.
 *
 * @see getMessage
 * @see setMessage
 */
class TipMarketingDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.s1
) : TipDoubleImageView(context, attrs, defStyleAttr) {

    /**
     * Called from the base init during construction, before this class's own initializers run, so
     * only context may be used here.
     */
    override fun createLeftImageView(): AbstractIconImageView {
        return IconVectorFadeInverseView(context)
    }

    override fun createRightImageView(): AbstractIconImageView {
        return IconVectorFadeView(context)
    }
}
