/*
 * Draws a headline action in a row, tinted with the theme tint, or nothing when the text is null
 * or empty.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
internal fun RowScope.HeadlinePrimaryActionSmallViewContent(
    text: String?,
    onClick: () -> Unit,
    widthState: MutableFloatState
) {
    if (text != null && text.isNotEmpty()) {
        // The stored float is read as dp, so 80f gives an 80.dp wide action.
        HeadlineAction(
            text = text,
            color = YooTheme.colors.theme.tint,
            width = widthState.primaryWidth().dp,
            onClick = onClick
        )
    }
}
