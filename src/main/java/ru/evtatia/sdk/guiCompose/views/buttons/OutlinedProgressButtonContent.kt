/*
 * Draws a flat outlined button whose label switches between text and a spinner depending on the
 * loading flag. All inputs are fixed at construction. renderButton derives the border, shape,
 * colors and zero elevation from them and YooTheme, then hands the label to
 * OutlinedProgressButtonContentLabel inside the Button's row scope. Clicks pass through
 * clickUnlessLoading, so a loading button keeps its enabled look but does nothing when tapped.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

internal class OutlinedProgressButtonContent(
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val color: Color,
    private val loading: Boolean,
    private val onClick: () -> Unit,
    private val text: String
) {

    private fun clickUnlessLoading(loading: Boolean, onClick: () -> Unit) {
        if (!loading) {
            onClick.invoke()
        }
    }

    @Composable
    fun renderButton() {
        val buttonModifier = modifier
            .testTag("Button.button")
            .height(YooTheme.dimens.outlinedButtonHeight)
        // An enabled outline uses the accent color; a disabled one falls back to the theme's
        // outlinedBorder color.
        val border =
            BorderStroke(
                YooTheme.dimens.outlinedBorderWidth,
                if (enabled) color else YooTheme.colors.outlinedBorder
            )
        val shape = RoundedCornerShape(YooTheme.dimens.buttonCorner)
        // A transparent fill keeps the button outlined; content takes the accent color, or
        // disabledContent when disabled.
        val colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Color.Transparent,
            contentColor = color,
            disabledContentColor = YooTheme.colors.disabledContent
        )
        // Zero in every state, so the outlined button casts no shadow, even when pressed.
        @Suppress("DEPRECATION")
        val elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp
        )
        @Suppress("DEPRECATION")
        Button(
            modifier = buttonModifier,
            onClick = { clickUnlessLoading(loading, onClick) },
            enabled = enabled,
            elevation = elevation,
            shape = shape,
            border = border,
            colors = colors,
            contentPadding = PaddingValues(0.dp)
        ) {
            with(OutlinedProgressButtonContentLabel(loading, color, text)) {
                renderContent()
            }
        }
    }
}
