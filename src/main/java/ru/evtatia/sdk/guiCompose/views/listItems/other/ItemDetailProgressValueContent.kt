/*
 * Renders a progress item's value text on a single line, cut with an ellipsis, tagged for UI tests
 * and styled from the theme. composeValue must be called inside a Box scope.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.YooTheme

private class ItemDetailProgressValueContent(
    private val valueText: String
) {

    @Composable
    fun BoxScope.composeValue() {
        Text(
            text = valueText,
            modifier = Modifier
                .testTag("ItemProgressView.value"),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = YooTheme.a.c().b()
        )
    }
}
