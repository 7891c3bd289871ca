/*
 * Places one BoxIcon at the bottom-end corner of the enclosing BoxScope, and draws nothing when
 * painter is null. It is the single-icon counterpart of BoxIconLargeViewContent, which spreads
 * several painters along the bottom edge.
 */
package ru.evtatia.sdk.guiCompose.views.box

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

private class BoxIconViewContent(
    private val painter: Painter?,
    private val filled: Boolean,
    private val style: BoxIconViewStyle,
) {

    @Composable
    fun BoxScope.Content() {
        if (painter != null) {
            BoxIcon(
                painter = painter,
                filled = filled,
                style = style,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}
