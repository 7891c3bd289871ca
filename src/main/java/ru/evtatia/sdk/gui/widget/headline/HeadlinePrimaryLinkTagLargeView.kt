/*
 * Keeps HeadlinePrimaryLinkTagView unchanged except for the default style attribute, so the large
 * variant differs only through theme styling.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet

import ru.evtatia.sdk.gui.gui.R

open class HeadlinePrimaryLinkTagLargeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.headlinePrimaryLinkTagLargeViewStyle
) : HeadlinePrimaryLinkTagView(context, attrs, defStyleAttr)
