/*
 * Builds a Material button that shows either a progress spinner or the icon-and-text body,
 * depending on the loading flag given at construction. All inputs are fixed in the constructor,
 * and content() reads them each time it is composed, so the class holds no changing state of its
 * own. Clicks pass through a guard that drops them while loading, so a button can stay enabled yet
 * ignore taps.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.b
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * @suppress
 */
internal class ButtonWithIconContent(
    private val modifier: Modifier,
    private val loading: Boolean,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
    private val colors: ButtonColors,
    private val text: String,
    private val icon: Painter
) {

    @Composable
    fun content() {
        // Elevation is zero in every state and content padding is zero, so only the inner layout's
        // own padding spaces the content.
        Button(
            modifier = modifier
                .testTag(tag = "Button.button")
                .clip(shape = RoundedCornerShape(YooTheme.dimens.buttonCornerRadius))
                .b(IntrinsicSize.Max)
                .i(YooTheme.dimens.buttonHeight),
            elevation = ButtonDefaults.elevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                disabledElevation = 0.dp
            ),
            onClick = { onClickUnlessLoading(loading, onClick) },
            enabled = enabled,
            colors = colors,
            contentPadding = PaddingValues(all = 0.dp),
        ) {
            if (loading) {
                showButtonProgress(progressColor = colors.b(enabled = enabled).value)
            } else {
                showButtonContent(
                    text = text,
                    icon = icon
                )
            }
        }
    }

    /**
     * Receives the loading value the click lambda captured at composition: when it is true the
     * block is skipped, otherwise it runs once.
     */
    private fun onClickUnlessLoading(loading: Boolean, block: () -> Unit) {
        if (!loading) {
            block()
        }
    }
}
