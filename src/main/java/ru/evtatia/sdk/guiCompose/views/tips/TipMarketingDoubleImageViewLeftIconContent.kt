package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorFadeInverseView

/**
 * The marketing double-image tip's left icon: renders IconVectorFadeInverseView, the same view as
 * TipMarketingViewContent and TipVectorFadeInverseViewContent.
 */
internal class TipMarketingDoubleImageViewLeftIconContent(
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
