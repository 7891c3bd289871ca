/*
 * Adds no behavior to HeadlinePrimaryLinkView and only changes the default style attribute to
 * headlinePrimaryLinkLargeViewStyle.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet

import ru.evtatia.sdk.gui.gui.R

open class HeadlinePrimaryLinkLargeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.headlinePrimaryLinkLargeViewStyle
) : HeadlinePrimaryLinkView(context, attrs, defStyleAttr)
