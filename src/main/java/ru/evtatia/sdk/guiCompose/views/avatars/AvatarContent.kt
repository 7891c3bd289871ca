/*
 * Draws a circular avatar that shows either a cropped picture or the first character of a name,
 * with an optional small tinted badge image laid over its corner. The outer Box aligns its
 * children to BottomEnd, so the badge starts at the avatar's bottom-right corner and is then
 * shifted by a theme offset. The inner Box centers the picture or the initial. Whether painter is
 * null decides both whether the badge is drawn and which shape the avatar is clipped and shadowed
 * to, so the badge and the cut-out shape always appear together.
 */
package ru.evtatia.sdk.guiCompose.views.avatars

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import ru.evtatia.sdk.guiCompose.theme.CircleBadgeShape
import ru.evtatia.sdk.guiCompose.theme.YooTheme

private class AvatarContent(
    private val modifier: Modifier,
    private val painter: Painter?,
    private val shadowElevation: Dp,
    private val backgroundColor: Color,
    private val size: Dp,
    private val onClick: (() -> Unit)?,
    private val image: Painter?,
    private val name: String?,
    private val textColor: Color,
    private val textStyle: TextStyle,
) {

    @Composable
    fun Content() {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.BottomEnd,
        ) {
            // remember keeps one interaction source across recompositions, so the ripple state of
            // a press in progress is not lost when the avatar recomposes.
            val interactionSource = remember { MutableInteractionSource() }
            // The shadow comes before the clip so it is not cut off; the clip keeps the background
            // and ripple inside the shape. A badge switches the shape to CircleBadgeShape. The click
            // is disabled while onClick is null.
            Box(
                modifier = Modifier
                    .testTag(AvatarTestTags.AVATAR)
                    .shadow(shadowElevation, if (painter == null) CircleShape else CircleBadgeShape)
                    .clip(if (painter == null) CircleShape else CircleBadgeShape)
                    .background(backgroundColor)
                    .size(size)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(),
                        onClick = { onClick?.invoke() },
                        enabled = onClick != null,
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The image takes priority: when it is present, name is ignored entirely.
                if (image != null) {
                    Image(
                        painter = image,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // Only the first character is shown, for example "Anna" gives "A"; a null or
                    // empty name gives empty text, so only the background colour shows.
                    Text(
                        text = name?.firstOrNull()?.toString() ?: "",
                        color = textColor,
                        style = textStyle,
                    )
                }
            }

            // The badge is drawn after the inner Box, so it sits on top of the avatar. Its size,
            // offset and tint colour all come from the theme rather than from the avatar's size
            // parameter.
            if (painter != null) {
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .size(YooTheme.dimens.avatarBadgeSize)
                        .offset(
                            x = YooTheme.dimens.avatarBadgeOffset,
                            y = YooTheme.dimens.avatarBadgeOffset,
                        ),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(YooTheme.colors.theme.avatar.badgeTint),
                )
            }
        }
    }
}
