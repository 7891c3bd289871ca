/*
 * Maps each of the two box styles to its theme background and text colours. The getters are
 * @Composable because they read YooTheme, so they can only be called during composition.
 */
package ru.evtatia.sdk.guiCompose.views.box

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.YooTheme

enum class BoxIconViewStyle {
    Tint, Inverse;

    val backgroundColor: Color
        @Composable
        get() = when (this) {
            Tint -> YooTheme.colors.theme.tintBg
            Inverse -> YooTheme.colors.background.inverse
        }

    val textColor: Color
        @Composable
        get() = when (this) {
            Tint -> YooTheme.colors.type.tint
            Inverse -> YooTheme.colors.type.inverse
        }
}
