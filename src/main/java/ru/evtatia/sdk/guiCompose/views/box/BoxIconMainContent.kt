/*
 * Draws a rounded tile with a caption of up to two lines at top-start, and a caller-supplied
 * content slot drawn over it in the same BoxScope, where icons such as BoxIcon can align
 * themselves. Width depends on large, while the height is always iconHeight. Colours come from the
 * chosen BoxIconViewStyle.
 */
package ru.evtatia.sdk.guiCompose.views.box

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.YooTheme

private class BoxIconMainContent(
    private val modifier: Modifier,
    private val large: Boolean,
    private val style: BoxIconViewStyle,
    private val onClick: (() -> Unit)?,
    private val text: String,
    private val content: @Composable BoxScope.() -> Unit,
) {

    @Composable
    fun Content() {
        // large selects iconLarge for the width, otherwise iconSmall.
        val width = if (large) YooTheme.dimens.iconLarge else {
            YooTheme.dimens.iconSmall
        }
        // The interaction source is remembered only inside this branch, so it lives only while
        // onClick stays non-null; switching to null and back creates a new one.
        val clickableModifier = if (onClick != null) {
            val interactionSource = remember { MutableInteractionSource() }
            Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    onClick = onClick
                )
        } else {
            // A plain Modifier makes the later then call a no-op, so a tile without onClick gets
            // no ripple and no click handling.
            Modifier
        }
        // Modifier order matters here. The clip comes before background and clickable, so both the
        // fill and the ripple follow the rounded corners. The padding comes last, so the whole
        // tile is clickable, but the text and content are inset.
        Box(
            modifier = modifier
                .size(
                    width = width,
                    height = YooTheme.dimens.iconHeight,
                )
                .clip(RoundedCornerShape(YooTheme.dimens.iconRadius))
                .background(color = style.backgroundColor)
                .then(clickableModifier)
                .padding(YooTheme.dimens.iconPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Long text is cut off with an ellipsis after the second line.
            Text(
                text = text,
                modifier = Modifier,
                color = style.textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = YooTheme.typography.caption
            )
            // Drawn after the text, so the slot's content layers above the caption if they
            // overlap. It also sits inside the tile's padding.
            content()
        }
    }
}
