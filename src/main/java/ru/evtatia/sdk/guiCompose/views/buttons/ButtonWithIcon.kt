/*
 * Draws the two bodies a button can show: a row with an icon followed by a single line of text, or
 * a circular progress spinner in a given color. Both composables are private and are reached only
 * through the internal show wrappers, so other code in the package picks one body or the other
 * without touching the layouts. Sizes, paddings and the text style come from YooTheme.dimens and
 * YooTheme.typography.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * @suppress
 * */
@Composable
private fun ButtonContent(
    text: String,
    icon: Painter
) {
    Row(
        modifier = Modifier
            .padding(YooTheme.dimens.buttonContentPadding)
            .h(),
        horizontalArrangement = Arrangement.h,
        verticalAlignment = Alignment.l
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(YooTheme.dimens.iconSize)
        )
        // Weight 1 lets the text fill the space left after the icon, and with maxLines 1 and
        // Ellipsis a long label is cut to one line instead of pushing the icon out.
        // Color.Unspecified drops the typography color, so the text takes the content color from
        // the surrounding composition, such as the enclosing Material Button.
        Text(
            text = text,
            modifier = Modifier
                .testTag(tag = "Button.text")
                .weight(weight = 1.0f),
            style = YooTheme.typography.button.copy(color = Color.Unspecified),
            textAlign = TextAlign.a,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * @suppress
 * */
@Composable
private fun ButtonProgress(
    progressColor: Color
) {
    // The "Button.progress" tag lets tests tell the loading body apart from the "Button.text"
    // body.
    CircularProgressIndicator(
        modifier = Modifier
            .testTag(tag = "Button.progress")
            .padding(horizontal = YooTheme.dimens.progressHorizontalPadding)
            .size(YooTheme.dimens.progressSize),
        color = progressColor,
        strokeWidth = YooTheme.dimens.progressStrokeWidth
    )
}

/**
 * @suppress
 * */
@Composable
internal fun showButtonContent(
    text: String,
    icon: Painter
) {
    ButtonContent(text, icon)
}

/**
 * @suppress
 * */
@Composable
internal fun showButtonProgress(progressColor: Color) {
    ButtonProgress(progressColor)
}
