package ru.evtatia.sdk.guiCompose.views.listItems.icon

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/** A tappable list row with one line of text. */
@Composable
fun IconItem(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .heightIn(min = YooTheme.dimens.itemMinHeight)
            .wrapContentHeight()
            .padding(horizontal = YooTheme.dimens.spaceM),
        color = YooTheme.colors.text.primary,
        style = YooTheme.typography.body,
    )
}
