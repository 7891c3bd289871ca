/*
 * Builds headline row content for a secondary action in the theme's inverse text color, sized from
 * a shared width state.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.YooTheme

internal class HeadlineSecondaryActionInverseRenderer(
    private val text: String?,
    private val onClick: () -> Unit,
    private val widthState: MutableFloatState
) {
    // Content placed into the headline row.
    val content: @Composable RowScope.() -> Unit = { renderContent() }

    @Composable
    private fun RowScope.renderContent() {
        // Unlike the primary action renderers, this one does not pass the row scope along. Null or
        // empty text draws nothing, and reading floatValue makes the content recompose on width
        // changes.
        if (!text.isNullOrEmpty()) HeadlineSecondaryAction(
            text,
            YooTheme.colors.text.inverse,
            widthState.floatValue.dp,
            onClick
        )
    }

}
