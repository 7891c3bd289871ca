/*
 * Renders a clickable secondary headline action in a row, coloured with the theme's accent tint,
 * or nothing when the text is null or empty.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.YooTheme

internal class HeadlineSecondaryActionLargeContent(
    private val text: String?,
    private val onClick: () -> Unit,
    private val widthState: MutableFloatState
) {

    @Composable
    fun RowScope.renderContent() {
        if (!text.isNullOrEmpty()) {
            HeadlineSecondaryAction(
                text = text,
                color = YooTheme.colors.accent.tint,
                width = widthState.floatValue.dp,
                onClick = onClick
            )
        }
    }
}
