/*
 * Draws several BoxIcon badges in the enclosing BoxScope, each anchored to the bottom-end corner
 * and pushed left by end padding of largeIconSpacing times its index. Index 0 sits at the corner,
 * index 1 one spacing to its left, and so on. Later painters draw over earlier ones wherever they
 * overlap.
 */
package ru.evtatia.sdk.guiCompose.views.box

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.theme.YooTheme

private class BoxIconLargeViewContent(
    private val painters: List<Painter>,
    private val filled: Boolean,
    private val style: BoxIconViewStyle,
) {

    @Composable
    fun BoxScope.Content() {
        painters.forEachIndexed { index, painter ->
            BoxIcon(
                painter = painter,
                filled = filled,
                style = style,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = YooTheme.dimens.largeIconSpacing * index),
            )
        }
    }
}
