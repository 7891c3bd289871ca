/*
 * Wraps a composable lambda so that rendering it places the content inside a SelectionContainer,
 * which makes its text selectable.
 */
package ru.evtatia.sdk.guiCompose.views.bubbles

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable

internal class BubbleContent(
    private val content: @Composable () -> Unit
) {

    @Composable
    fun renderContent() {
        SelectionContainer(content = content)
    }
}
