/*
 * Draws the item list drawable as a decorative icon, tinted with the theme's icon tint color.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme

internal object ItemListIconContent {
    @Composable
    operator fun invoke() {
        // A null content description keeps this icon out of accessibility announcements.
        Icon(
            painter = painterResource(R.drawable.ic_item_list),
            contentDescription = null,
            tint = YooTheme.colors.theme.icon.tint
        )
    }
}
