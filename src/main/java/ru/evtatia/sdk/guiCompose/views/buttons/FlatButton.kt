package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Flat button compose implementation
 *
 * @param modifier modifier for customization if needed
 * @param buttonsColors colors for flat button
 * @param text text for the button
 * @param enabled whether button is enabled or not
 * @param rippleType ripple color
 * @param onClick action on button click
 */
@Composable
internal fun FlatButton(
    text: String,
    modifier: Modifier,
    buttonsColors: ButtonColors,
    enabled: Boolean,
    rippleType: RippleType = RippleType.Colored,
    onClick: () -> Unit
) {
    // RippleTheme wraps the Button so its press ripple uses the colour chosen by rippleType
    // instead of the default.
    RippleTheme(rippleType) {
        // The call is suppressed because ButtonDefaults.elevation is deprecated. The clip keeps
        // the background and ripple inside the rounded corners, since the Button's own shape is
        // left at its default.
        @Suppress("DEPRECATION")
        Button(
            modifier = modifier
                .testTag("Button.button")
                .height(YooTheme.dimens.buttonHeight)
                .clip(RoundedCornerShape(YooTheme.dimens.buttonCorner)),
            onClick = onClick,
            enabled = enabled,
            elevation = ButtonDefaults.elevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                disabledElevation = 0.dp
            ),
            colors = buttonsColors,
            contentPadding = PaddingValues(0.dp)
        ) {
            // For actual TextStyle and colors please use YooTheme.typography and YooTheme.colors classes.
            Text(
                modifier = Modifier
                    .testTag("Button.text")
                    .padding(horizontal = YooTheme.dimens.buttonTextPadding),
                text = text,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                style = YooTheme.typography.button.copy(color = Color.Unspecified)
            )
        }
    }
}
