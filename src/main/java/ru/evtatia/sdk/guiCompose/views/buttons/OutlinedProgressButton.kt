/*
 * Supplies the two interchangeable pieces of an outlined progress button's label: a circular
 * spinner sized from the theme dimens, and a single-line text. Both carry test tags under the
 * shared Button prefix, so tests can find either one inside the same button.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Progress indicator shown inside the button while it is loading.
 */
@Composable
internal fun ButtonProgress(
    color: Color
) {
    // Square spinner: width and height both use progressSize, with horizontal padding on each side
    // and the caller's color.
    CircularProgressIndicator(
        modifier = Modifier
            .testTag("Button.progress")
            .padding(horizontal = YooTheme.dimens.progressPadding)
            .size(
                width = YooTheme.dimens.progressSize,
                height = YooTheme.dimens.progressSize
            ),
        color = color,
        strokeWidth = YooTheme.dimens.progressStroke
    )
}

/**
 * Single-line text of the button.
 */
@Composable
internal fun ButtonText(
    text: String
) {
    // Long labels stay on one line and end in an ellipsis; with the style color unspecified, the
    // text takes the button's current content color.
    Text(
        modifier = Modifier
            .testTag("Button.text")
            .padding(horizontal = YooTheme.dimens.outlinedTextPadding),
        text = text,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        // For actual TextStyle and colors please use YooTheme.typography and YooTheme.colors classes.
        style = YooTheme.typography.button.copy(color = Color.Unspecified)
    )
}
