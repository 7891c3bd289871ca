/*
 * Draws the same rounded tip card as TipContent, with an optional second icon at the trailing end
 * that can have its own tap handler. The message takes all width left over after the icons, which
 * keeps the second icon at the far end. A single clickable flag gates both the card's onClick and
 * the second icon's handler, and it also picks the message colour.
 */
package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

internal class TipDoubleImageContent(
    private val modifier: Modifier,
    private val elevated: Boolean,
    private val backgroundColor: Color,
    private val clickable: Boolean,
    private val onClick: () -> Unit,
    private val icon: (@Composable () -> Unit)?,
    private val message: String,
    private val clickableTextColor: Color,
    private val textColor: Color,
    private val secondaryIcon: (@Composable () -> Unit)?,
    private val secondaryOnClick: (() -> Unit)?

) {
    @Composable
    fun content() {
        // As in TipContent, the outer padding is a margin outside the shadow. The padding applied
        // after clickable insets the content within the tappable card.
        Row(
            modifier = modifier
                .testTag("Tip.root")
                .fillMaxWidth()
                .padding(horizontal = YooTheme.dimens.contentPadding)
                .height(YooTheme.dimens.minTouchTarget)
                .shadow(
                    elevation = when {
                        elevated -> YooTheme.dimens.elevation
                        else -> 0.dp
                    },
                    shape = RoundedCornerShape(YooTheme.dimens.cornerRadius300)
                )
                .clip(RoundedCornerShape(YooTheme.dimens.cornerRadius300))
                .background(color = backgroundColor)
                .clickable(
                    enabled = clickable,
                    onClick = onClick,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple()
                )
                .padding(horizontal = YooTheme.dimens.contentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon?.let {
                it()
                Spacer(modifier = Modifier.width(YooTheme.dimens.contentPadding))
            }
            // weight(1f) gives the Text all leftover row space, so Arrangement.Center has nothing
            // left to spread. The order is then icon, message, secondary icon from start to end,
            // and a long message is ellipsized rather than pushing the secondary icon out.
            Text(
                modifier = Modifier.testTag("Tip.message").weight(1f),
                text = message,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                color = if (clickable) clickableTextColor else textColor,
                style = YooTheme.typography.body2
            )
            // Without a secondaryIcon, secondaryOnClick is ignored, because the Box that carries
            // the handler is only built inside this block.
            secondaryIcon?.let {
                Spacer(modifier = Modifier.width(YooTheme.dimens.contentPadding))
                // The secondary icon reacts to clicks only when a handler is given
                Box(
                    modifier = Modifier.then(secondaryOnClick?.let {
                        // This clickable has no indication, so a tap on the secondary icon shows
                        // no ripple. It is disabled whenever clickable is false, so the handler
                        // never runs on a non-clickable tip even if one was given.
                        Modifier.clickable(
                            enabled = clickable,
                            onClick = it,
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        )
                    } ?: Modifier),
                    contentAlignment = Alignment.Center
                ) {
                    // Here it is secondaryIcon again; the it passed as onClick above belongs to
                    // the inner let over secondaryOnClick.
                    it()
                }
            }
        }
    }
}
