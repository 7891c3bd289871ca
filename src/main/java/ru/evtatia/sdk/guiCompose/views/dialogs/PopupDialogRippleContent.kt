/*
 * Wraps the popup body in the colored ripple theme. It takes the same twelve inputs as the body
 * and forwards each unchanged, so the body layout and behaviour stay the same apart from the
 * ripple setting.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType

/**
 * Carries the same fields as PopupDialogBody, so any field added to one must be added and
 * forwarded in the other.
 */
internal data class PopupDialogRippleContent(
    val modifier: Modifier,
    val width: Float,
    val height: Float,
    val density: Float,
    val scrollState: ScrollState,
    val imageOffsetState: MutableState<Float>,
    val onCloseClick: () -> Unit,
    val onDismiss: () -> Unit,
    val content: PopupContent,
    val onButtonClick: () -> Unit,
    val footerHeightState: MutableState<Float>,
    val onBottomClick: () -> Unit
) {

    // region Draw
    @Composable
    fun drawContent() {
        // The body is built and drawn inside the theme lambda so that its composables run within
        // RippleType.Colored.RippleTheme; a new body object is created on each composition.
        RippleType.Colored.RippleTheme {
            PopupDialogBody(
                modifier = modifier,
                width = width,
                height = height,
                density = density,
                scrollState = scrollState,
                imageOffsetState = imageOffsetState,
                onCloseClick = onCloseClick,
                onDismiss = onDismiss,
                content = content,
                onButtonClick = onButtonClick,
                footerHeightState = footerHeightState,
                onBottomClick = onBottomClick
            ).drawPopup()
        }
    }
    // endregion
}
