package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorFadeView

/**
 * The marketing double-image tip's right icon: renders IconVectorFadeView, the same view as
 * TipVectorFadeViewContent; all arguments pass through unchanged.
 */
internal class TipMarketingDoubleImageViewRightIconContent(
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
