/*
 * Draws a fixed-height, rounded, clickable chip with an icon and an optional single-line label,
 * using values held as fields when the instance is invoked as a composable. The enabled flag picks
 * one value from each enabled/disabled pair of background, icon tint and text color, and also
 * turns click handling on or off. The label carries the ChipTestTags.Text tag so tests can find
 * it.
 */
package ru.evtatia.sdk.guiCompose.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.YooTheme

internal class ChipIconLargeContent(
    val modifier: Modifier,
    val enabled: Boolean,
    val enabledBackground: Color,
    val disabledBackground: Color,
    val onClick: () -> Unit,
    val enabledIconTint: Color,
    val disabledIconTint: Color,
    val icon: Painter,
    val text: String?,
    val enabledTextColor: Color,
    val disabledTextColor: Color
) {
    @Composable
    operator fun invoke() {
        // Modifier order matters: clip comes before background and clickable, so both the fill and
        // the ripple are cut to the rounded shape. Padding comes last, so it insets the content
        // while the whole chip area stays clickable. The minimum width equals the height.
        Row(
            modifier = modifier
                .widthIn(min = YooTheme.dimens.chipHeight, max = YooTheme.dimens.chipMaxWidth)
                .height(YooTheme.dimens.chipHeight)
                .clip(RoundedCornerShape(YooTheme.dimens.chipRadius))
                .background(color = if (enabled) enabledBackground else disabledBackground)
                .clickable(
                    enabled = enabled,
                    onClick = onClick,
                    interactionSource = remember {
                        // Remembered so the same interaction source survives recomposition; a
                        // fresh one each time would lose the press state that drives the ripple.
                        MutableInteractionSource()
                    },
                    indication = rememberRipple()
                )
                .padding(YooTheme.dimens.spaceM),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = icon,
                tint = if (enabled) enabledIconTint else disabledIconTint,
                contentDescription = null,
                modifier = Modifier.size(YooTheme.dimens.iconSizeS)
            )
            // Null and empty text both skip the label, so no spacing is added and the chip holds
            // only the icon.
            text?.takeIf {
                it.isNotEmpty()
            }?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .testTag(ChipTestTags.Text)
                        .padding(start = YooTheme.dimens.spaceXS),
                    color = if (enabled) enabledTextColor else disabledTextColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = YooTheme.typography.caption
                )
            }
        }
    }
}
