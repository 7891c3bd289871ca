/*
 * Shows a horizontal tag: a fixed-size icon clipped to the chosen shape, then a title above a
 * smaller subtitle in the secondary colour, with the theme's medium gap between them.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.tag

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.toShape

/** A row with an icon in [iconShapeType], a title and a subtitle under it. */
@Composable
fun TagLargeItem(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    icon: Painter,
    iconShapeType: IconShapeType = IconShapeType.CIRCLE,
) {
    // spacedBy puts spaceM only between the icon and the text column; the outer horizontal padding
    // is also spaceM.
    Row(
        modifier = modifier.padding(horizontal = YooTheme.dimens.spaceM),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(YooTheme.dimens.spaceM),
    ) {
        // The image is decorative and has no content description; size is set before clip, so the
        // shape is cut at the theme's image size.
        Image(painter = icon, contentDescription = null, modifier = Modifier.size(YooTheme.dimens.imageSize).clip(iconShapeType.toShape()))
        // Neither text limits its lines, so long text wraps and makes the row taller.
        Column {
            Text(text = title, style = YooTheme.typography.body, color = YooTheme.colors.text.primary)
            Text(text = subtitle, style = YooTheme.typography.caption, color = YooTheme.colors.text.secondary)
        }
    }
}
