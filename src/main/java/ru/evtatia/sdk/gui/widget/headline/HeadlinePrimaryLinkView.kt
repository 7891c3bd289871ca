/*
 * Passes headlinePrimaryLinkViewStyle to HeadlinePrimaryView as the default style and adds nothing
 * else.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet

import ru.evtatia.sdk.gui.gui.R

open class HeadlinePrimaryLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.headlinePrimaryLinkViewStyle
) : HeadlinePrimaryView(context, attrs, defStyleAttr)
