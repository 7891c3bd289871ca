/*
 * Draws a one-row tip: an optional icon, then a message of up to two lines, inside a rounded card
 * that can have a shadow and can react to taps. The class only stores its constructor arguments.
 * content() must be called from a composable scope, and it reads sizes, corner radius, elevation
 * and text style from YooTheme at that moment.
 */
package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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

internal class TipContent(
    private val modifier: Modifier,
    private val elevated: Boolean,
    private val backgroundColor: Color,
    private val clickable: Boolean,
    private val onClick: () -> Unit,
    private val icon: (@Composable () -> Unit)?,
    private val message: String,
    private val clickableTextColor: Color,
    private val textColor: Color
) {
    @Composable
    fun content() {
        // Modifier order matters here. The first horizontal padding sits outside the shadow and
        // acts as a margin. The clip before background keeps the fill and the ripple inside the
        // rounded corners. The last padding, after clickable, insets the content within the
        // tappable area.
        Row(
            modifier = modifier
                .testTag("Tip.root")
                .fillMaxWidth()
                .padding(horizontal = YooTheme.dimens.contentPadding)
                .height(YooTheme.dimens.minTouchTarget)
                .shadow(
                    elevation = when {
                        // When elevated is false the shadow gets 0.dp, so the shape is kept but no
                        // shadow is drawn.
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
            // A null icon drops both the icon and its trailing spacer, so the message starts right
            // at the inner padding.
            icon?.let {
                it()
                Spacer(modifier = Modifier.width(YooTheme.dimens.contentPadding))
            }
            // The row has a fixed height, so longer text is cut after two lines with an ellipsis.
            // The colour is clickableTextColor only while clickable is true.
            Text(
                modifier = Modifier.testTag("Tip.message"),
                text = message,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                color = if (clickable) clickableTextColor else textColor,
                style = YooTheme.typography.body2
            )
        }
    }
}
