/*
 * Shows a headline icon in a row, tinted with the theme palette icon colour and wired to the click
 * handler; a null painter draws nothing.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
internal fun RowScope.HeadlinePrimaryIconSmallViewContent(
    icon: Painter?,
    onClick: () -> Unit
) {
    icon?.let { iconPainter ->
        HeadlineIcon(iconPainter, YooTheme.colors.theme.palette.icon, onClick)
    }
}
