/*
 * Holds card detail arguments and, when invoked as a composable, forwards them unchanged to
 * CardDetailsContent with no background image.
 */
package ru.evtatia.sdk.guiCompose.views.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * Card details without a background image
 * */
internal class CardDetailsViewPlainContent(
    val color: Color,
    val title: String?,
    val subtitle: String?,
    val icon: Painter?,
    val loading: Boolean
) {
    @Composable
    operator fun invoke() {
        CardDetailsContent(color, title, subtitle, icon, loading)
    }
}
