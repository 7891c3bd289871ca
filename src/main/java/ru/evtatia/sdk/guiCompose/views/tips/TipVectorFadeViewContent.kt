/*
 * Keeps its three constructor arguments as private fields and draws nothing until content() is
 * called from a composable scope, which reads them at that time.
 */
package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorFadeView

/**
 * Passes painter, enabled flag and shape unchanged to IconVectorFadeView; renders like
 * TipMarketingDoubleImageViewRightIconContent.
 */
internal class TipVectorFadeViewContent(
    private val painter: Painter,
    private val enabled: Boolean,
    private val shapeType: IconShapeType
) {
    @Composable
    fun content() {
        IconVectorFadeView(
            painter = painter,
            enabled = enabled,
            shapeType = shapeType
        )
    }
}
