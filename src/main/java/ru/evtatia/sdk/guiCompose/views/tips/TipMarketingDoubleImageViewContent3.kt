package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorFadeInverseView

/**
 * Renders IconVectorFadeInverseView, the same view as TipMarketingViewContent and
 * TipVectorFadeInverseViewContent.
 */
internal class TipMarketingDoubleImageViewContent3(
    private val painter: Painter,
    private val enabled: Boolean,
    private val shapeType: IconShapeType
) {
    @Composable
    fun content() {
        IconVectorFadeInverseView(
            painter = painter,
            enabled = enabled,
            shapeType = shapeType
        )
    }
}
