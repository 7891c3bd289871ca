/*
 * Builds a full-width tappable row at least the theme's item height: the text takes the free
 * width, an optional tinted icon sits at the end, and a tap anywhere on the row fires onClick.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.icon

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/** A tappable list row with one line of text and, when given, an action icon at its end in [tintColor]. */
@Composable
fun IconItem(
    text: String,
    modifier: Modifier = Modifier,
    actionIcon: Painter? = null,
    tintColor: Color = Color.Unspecified,
    onClick: () -> Unit,
) {
    // clickable comes before heightIn and padding, so the tap area includes the padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .heightIn(min = YooTheme.dimens.itemMinHeight)
            .padding(horizontal = YooTheme.dimens.spaceM),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text the width the icon leaves over, which pushes the icon to the
        // end.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = YooTheme.colors.text.primary,
            style = YooTheme.typography.body,
        )
        // With no icon the text spans the row; the icon has no content description, so screen
        // readers get only the text.
        if (actionIcon != null) Icon(painter = actionIcon, contentDescription = null, tint = tintColor)
    }
}
