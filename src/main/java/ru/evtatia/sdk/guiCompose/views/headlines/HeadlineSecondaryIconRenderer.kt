/*
 * Builds headline row content that shows a clickable icon tinted with the theme's regular icon
 * color, the same token the primary icon renderer uses.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

import ru.evtatia.sdk.guiCompose.theme.YooTheme

internal class HeadlineSecondaryIconRenderer(
    private val icon: Painter?,
    private val onClick: () -> Unit
) {
    // Content placed into the headline row.
    val content: @Composable RowScope.() -> Unit = { renderContent() }

    @Composable
    private fun RowScope.renderContent() = icon?.let {
        HeadlineIcon(it, YooTheme.colors.interactive.icons.regular, onClick)
    }
}
