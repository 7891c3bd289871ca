/*
 * Wraps a flat Material top app bar in the theme's tint background: a single-line ellipsized
 * title, the caller's actions, and a navigation button shown only when a click handler is given.
 */
package ru.evtatia.sdk.guiCompose.views.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/** A screen's top bar: a navigation icon (back arrow unless given), the title and actions. */
@Composable
fun TopBar(
    title: String,
    modifier: Modifier = Modifier,
    navigationIcon: Painter? = null,
    onNavigationClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // navigationIcon is null when onNavigationClick is null, so TopAppBar leaves the slot out, and
    // a painter given without a handler shows nothing.
    TopAppBar(
        modifier = modifier,
        title = {
            Text(text = title, style = YooTheme.typography.headline, maxLines = 1, overflow = TextOverflow.Ellipsis)
        },
        navigationIcon = onNavigationClick?.let { onClick ->
            {
                // Tagged with TopBarTestTags.NAVIGATION so that tests can find and tap the button.
                IconButton(onClick = onClick, modifier = Modifier.testTag(TopBarTestTags.NAVIGATION)) {
                    // rememberVectorPainter runs only when no painter is given; the auto-mirrored
                    // arrow flips to point right in right-to-left layouts.
                    Icon(
                        painter = navigationIcon ?: rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowBack),
                        contentDescription = null,
                        tint = YooTheme.colors.typeColors.primary,
                    )
                }
            }
        },
        actions = actions,
        backgroundColor = YooTheme.colors.themeColors.tintBg,
        contentColor = YooTheme.colors.typeColors.primary,
        elevation = 0.dp,
    )
}
