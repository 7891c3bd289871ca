/*
 * Lays out a card's optional icon, title and subtitle, plus an optional progress spinner, inside
 * one Box, each pinned to its own corner or edge. Each piece is drawn only when its argument is
 * non-null or true, so callers may pass any subset. The two card content classes in this package
 * both delegate to this function.
 */
package ru.evtatia.sdk.guiCompose.views.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.util.translate

/**
 * Height given to the top-start icon; its width is not constrained here.
 */
private val IconSize = 24.dp

/**
 * Card details content
 * @param color text color and icon tint
 * @param title title text
 * @param subtitle subtitle text
 * @param icon icon in the top start corner
 * @param loading shows a progress indicator when true
 * */
@Composable
internal fun CardDetailsContent(
    color: Color = YooTheme.colors.text.primary,
    title: String? = null,
    subtitle: String? = null,
    icon: Painter? = null,
    loading: Boolean = false
) {
    // Box draws children in declaration order, so the spinner, emitted last, is drawn over any
    // text it overlaps.
    Box {
        icon?.let {
            Icon(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = YooTheme.dimens.spaceM, top = YooTheme.dimens.spaceM)
                    .height(IconSize),
                painter = it,
                tint = color,
                contentDescription = null,
            )
        }
        // Only the title goes through translate(); the subtitle below is shown as given. The title
        // gets end padding but no start padding, unlike the icon and subtitle.
        title?.let { value ->
            Text(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(end = YooTheme.dimens.spaceM),
                text = value.translate(), style = YooTheme.typography.bodyL.copy(color = color)
            )
        }
        subtitle?.let { value ->
            Text(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = YooTheme.dimens.spaceM, bottom = YooTheme.dimens.spaceM),
                text = value, style = YooTheme.typography.bodyM.copy(color = color)
            )
        }
        // The spinner takes the theme accent color, so the color argument does not affect it.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.BottomEnd),
                color = YooTheme.colors.theme.accent,
            )
        }
    }
}
