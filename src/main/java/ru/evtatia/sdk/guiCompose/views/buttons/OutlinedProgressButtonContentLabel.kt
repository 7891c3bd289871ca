/*
 * Picks the button's inner content from the loading flag fixed at construction.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Shows a progress indicator while loading, otherwise the button text.
 */
internal class OutlinedProgressButtonContentLabel(
    private val loading: Boolean,
    private val color: Color,
    private val text: String
) {

    @Composable
    fun RowScope.renderContent() {
        // While loading, only the spinner shows, in the accent color; the text stays hidden until
        // loading ends.
        if (loading) {
            ButtonProgress(color)
        } else {
            ButtonText(text)
        }
    }
}
