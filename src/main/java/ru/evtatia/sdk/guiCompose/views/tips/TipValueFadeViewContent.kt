/*
 * Stores a text value with an enabled flag and shape type, and draws them through
 * IconValueFadeView when content() is called from composable code.
 */
package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.runtime.Composable
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.IconValueFadeView

internal class TipValueFadeViewContent(
    private val value: String,
    private val enabled: Boolean,
    private val shapeType: IconShapeType
) {
    @Composable
    fun content() {
        IconValueFadeView(
            value = value,
            enabled = enabled,
            shapeType = shapeType
        )
    }
}
