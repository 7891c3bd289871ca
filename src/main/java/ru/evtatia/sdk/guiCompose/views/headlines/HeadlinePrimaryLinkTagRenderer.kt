/*
 * Builds headline row content that shows a tag with the given text, width and click handler.
 * Unlike the action renderers, it passes no theme color.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.dp

internal class HeadlinePrimaryLinkTagRenderer(
    private val text: String?,
    private val onClick: () -> Unit,
    private val widthState: MutableFloatState
) {
    // Content placed into the headline row.
    val content: @Composable RowScope.() -> Unit = { renderContent() }

    @Composable
    private fun RowScope.renderContent() {
        // Null or empty text skips the tag. Reading floatValue here makes the content recompose
        // when the shared width changes.
        if (!text.isNullOrEmpty()) HeadlineTag(
            this,
            text,
            widthState.floatValue.dp,
            onClick
        )
    }
}
