/*
 * Wraps a painter so a floating action button can draw it as its icon.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

internal class FloatingActionButtonIcon(
    private val painter: Painter
) {

    /**
     * Icon content of the floating action button.
     */
    @Composable
    internal fun renderIcon() {
        // A null description marks the icon as decorative for accessibility.
        Icon(painter = painter, contentDescription = null)
    }
}
