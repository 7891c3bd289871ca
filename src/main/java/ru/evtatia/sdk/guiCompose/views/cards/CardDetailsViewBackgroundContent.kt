/*
 * Holds card detail arguments as fields and, when invoked as a composable, draws a full-width
 * background image and then the card details with those same values.
 */
package ru.evtatia.sdk.guiCompose.views.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * Card details drawn over a background image
 * */
internal class CardDetailsViewBackgroundContent(
    val backgroundPainter: Painter,
    val color: Color,
    val title: String?,
    val subtitle: String?,
    val icon: Painter?,
    val loading: Boolean
) {
    @Composable
    operator fun invoke() {
        Image(
            painter = backgroundPainter,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth()
        )
        // Emitted after the image, so inside a Box parent the details are drawn over it.
        CardDetailsContent(color, title, subtitle, icon, loading)
    }
}
