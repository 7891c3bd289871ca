/*
 * Draws a clickable button with an icon centered above a caption. The Material Button handles
 * clicks and the enabled state, but its background, elevation and padding are removed, so only the
 * rounded clip remains. Inside, a column stacks the icon (optionally on a filled circle), a spacer
 * and the text. When enabled is false, every color switches to the theme's disabled colors.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * A null backgroundColor draws the icon with no circle and no extra padding.
 */
@Composable
internal fun VerticalButtonContent(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
    backgroundColor: Color?,
    iconSize: Dp,
    iconTint: Color,
    icon: Painter,
    text: String,
    textColor: Color
) {
    // All three elevation levels are zero, so no shadow appears in the default, pressed or
    // disabled state.
    val elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp)
    // The surface is transparent in both states, so the disabled look comes only from the icon,
    // circle and text colors.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = Color.Transparent,
        disabledBackgroundColor = Color.Transparent
    )
    // Zero content padding leaves the column's contentSpacing as the only inset.
    Button(
        modifier = modifier
            .testTag("Button.button")
            .clip(RoundedCornerShape(YooTheme.dimens.buttonCornerRadius)),
        onClick = onClick,
        enabled = enabled,
        elevation = elevation,
        colors = colors,
        contentPadding = PaddingValues(0.dp)
    ) {
        Column(
            modifier = Modifier
                .padding(YooTheme.dimens.contentSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Optional circular background behind the icon
            val backgroundModifier = backgroundColor?.let {
                val backgroundColor = if (enabled) {
                    it
                } else {
                    YooTheme.colors.background.disabled
                }
                // Padding comes after the background, so the circle covers the icon plus the
                // padding on each side; for example, a 24dp icon with 8dp padding gives a 40dp
                // circle.
                return@let Modifier
                    .background(
                        backgroundColor,
                        CircleShape
                    )
                    .padding(YooTheme.dimens.iconBackgroundPadding)
            } ?: Modifier

            // With the plain Modifier fallback, then() adds nothing and the icon is exactly
            // iconSize.
            val iconModifier = Modifier
                .then(backgroundModifier)
                .size(iconSize)

            val iconColor = if (enabled) iconTint else YooTheme.colors.content.disabled
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = iconModifier,
                tint = iconColor
            )
            Spacer(modifier = Modifier.height(YooTheme.dimens.contentSpacing))
            // This local shadows the parameter; the right-hand side still reads the passed
            // textColor.
            val textColor = if (enabled) textColor else YooTheme.colors.content.disabled
            Text(
                modifier = Modifier.testTag("Button.text"),
                text = text,
                style = YooTheme.typography.caption,
                color = textColor
            )
        }
    }
}
