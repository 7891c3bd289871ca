/*
 * Draws an inverse-coloured headline action in a row, with its width read from a shared float
 * state.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
internal fun RowScope.HeadlinePrimaryActionInverseSmallViewContent(
    text: String?,
    onClick: () -> Unit,
    widthState: MutableFloatState
) {
    // Null or empty text skips the action, so the row gets no element; a string of spaces is not
    // empty and still renders.
    if (text != null && text.isNotEmpty()) {
        HeadlineAction(
            text = text,
            color = YooTheme.colors.theme.palette.inverseAction,
            width = widthState.inverseWidth().dp,
            onClick = onClick
        )
    }
}
