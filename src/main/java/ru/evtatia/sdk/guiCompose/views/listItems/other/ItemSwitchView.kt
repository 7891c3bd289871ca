/*
 * Draws a full-width row with the text filling the free width and a switch at the end; the caller
 * holds the checked value and receives each change.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/** A list row: text and a switch. */
@Composable
fun ItemSwitchView(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    enabled: Boolean = true,
    textStyle: TextStyle = YooTheme.typography.body,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(modifier.fillMaxWidth().padding(horizontal = YooTheme.dimens.spaceM), verticalAlignment = Alignment.CenterVertically) {
        // weight keeps the switch at the end however long the text is.
        Text(text = text, modifier = Modifier.weight(1f), style = textStyle)
        // Only the switch takes taps, not the row, and enabled false blocks those too.
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}
