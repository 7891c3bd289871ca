/*
 * Keeps a string value, enabled flag and shape type, then hands all three unchanged to
 * IconValuePrimaryView once content() is invoked within a composition.
 */
package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.runtime.Composable
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.IconValuePrimaryView

internal class TipValuePrimaryViewContent(
    private val value: String,
    private val enabled: Boolean,
    private val shapeType: IconShapeType
) {
    @Composable
    fun content() {
        IconValuePrimaryView(
            value = value,
            enabled = enabled,
            shapeType = shapeType
        )
    }
}
