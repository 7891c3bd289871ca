/*
 * Holds a painter, enabled flag and shape type and hands them unchanged to IconVectorPrimaryView
 * whenever content() is invoked within a composition.
 */
package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorPrimaryView

internal class TipVectorPrimaryViewContent(
    private val painter: Painter,
    private val enabled: Boolean,
    private val shapeType: IconShapeType
) {
    @Composable
    fun content() {
        IconVectorPrimaryView(
            painter = painter,
            enabled = enabled,
            shapeType = shapeType
        )
    }
}
