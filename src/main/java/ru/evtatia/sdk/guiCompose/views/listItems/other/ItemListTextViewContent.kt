/*
 * Draws one list-item icon whose drawable and tint both switch on highlighted. When highlighted is
 * true it uses the highlighted drawable with the theme accent tint; otherwise it uses the plain
 * drawable with the tertiary type colour. The content description is null, so accessibility
 * services treat the icon as decorative.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme

internal class ItemListTextViewContent(
    private val highlighted: Boolean
) {

    @Composable
    fun render() {
        Icon(
            painter = painterResource(
                id = when (highlighted) {
                    true -> R.drawable.ic_list_item_highlighted
                    false -> R.drawable.ic_list_item
                }
            ),
            contentDescription = null,
            tint = when (highlighted) {
                true -> YooTheme.colors.theme.tint.accent
                false -> YooTheme.colors.type.tertiary
            }
        )
    }
}
