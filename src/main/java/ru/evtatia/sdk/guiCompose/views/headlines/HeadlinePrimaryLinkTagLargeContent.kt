/*
 * Renders a clickable headline tag in a row, or nothing when the text is null or empty. Its width
 * comes from shared state in dp.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.dp

internal class HeadlinePrimaryLinkTagLargeContent(
    private val text: String?,
    private val onClick: () -> Unit,
    private val widthState: MutableFloatState
) {

    @Composable
    fun RowScope.renderSlotContent() {
        if (!text.isNullOrEmpty()) {
            // No colour is passed here, unlike the action and icon contents, so the tag's look is
            // left to HeadlineTag.
            HeadlineTag(
                text = text,
                width = widthState.floatValue.dp,
                onClick = onClick
            )
        }
    }
}
