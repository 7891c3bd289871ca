/*
 * Material Chip whose only change is using R.attr.s as the default style attribute when the caller
 * passes none.
 */
package ru.evtatia.sdk.gui.widget.chip

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.Chip
import ru.evtatia.sdk.gui.gui.R

class ChipIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.s
) : Chip(
    context,
    attrs,
    defStyleAttr,
)
