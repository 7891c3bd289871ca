/*
 * A smaller variant of IconImageView whose default look comes from theme attribute R.attr.m0.
 */
package ru.evtatia.sdk.gui.widgetV2.image

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R

class SmallIconImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.m0
) : IconImageView(context, attrs, defStyleAttr)
