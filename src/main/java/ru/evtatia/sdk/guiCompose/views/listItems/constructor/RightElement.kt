/*
 * Describes what a list item shows at its right end as a closed set of variants that can be
 * matched exhaustively; Detail, Icon, Link and Tag carry data, while Action and Bonus carry none.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.tags.TagButtonType

sealed class RightElement {
    data class Detail(
        val value: String,
        val subvalue: String? = null,
    ) : RightElement()

    data class Icon(
        val painter: Painter,
        val tint: Color? = null,
        val badgePainter: Painter? = null,
    ) : RightElement()

    data class Link(
        val value: String,
        val valueColor: Color? = null,
    ) : RightElement()

    data class Tag(
        val value: String,
        val enabled: Boolean = true,
        val tagButtonType: TagButtonType = TagButtonType.NORMAL,
    ) : RightElement()

    /**
     * It carries no data, so every item shares this one instance.
     */
    data object Action : RightElement()

    data object Bonus : RightElement()
}
