/*
 * Renders a clickable secondary headline icon in a row, tinted with the theme's regular accent
 * icon colour, or nothing when no painter is given.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

import ru.evtatia.sdk.guiCompose.theme.YooTheme

internal class HeadlineSecondaryIconLargeContent(
    private val icon: Painter?,
    private val onClick: () -> Unit
) {

    @Composable
    fun RowScope.renderContent() {
        // The null check also smart-casts the property to a non-null Painter for the call below.
        if (icon != null) {
            HeadlineIcon(
                icon = icon,
                color = YooTheme.colors.accent.icon.regular,
                onClick = onClick
            )
        }
    }
}
