/*
 * Forwards a string value and an enabled flag to IconValueView; unlike the other value wrappers
 * here, it takes no shape type.
 */
package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.runtime.Composable
import ru.evtatia.sdk.guiCompose.views.icons.IconValueView

internal class TipValueViewContent(
    private val value: String,
    private val enabled: Boolean
) {
    @Composable
    fun content() {
        IconValueView(
            value = value,
            enabled = enabled
        )
    }
}
