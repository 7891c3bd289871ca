/*
 * Draws a themed bottom navigation bar from a list of tab descriptions. The tab whose route equals
 * the NavController's current destination route is highlighted. A click only passes the tapped
 * item to the caller's callback, so the caller does the navigating and the highlight follows once
 * the back stack changes. A tab's icon can carry a small circular badge dot at its top-right
 * corner.
 */
package ru.evtatia.sdk.guiCompose.views.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
fun YooBottomNavigationView(
    items: List<BottomNavItem>,
    navController: NavController,
    onItemClick: (BottomNavItem) -> Unit,
    alwaysShowLabel: Boolean = false,
) {
    // Reading the back stack as state recomposes the bar whenever the destination changes. With no
    // entry the route is null, so no tab is selected.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    BottomNavigation(backgroundColor = YooTheme.colors.surface) {
        // Tabs keep list order, and items that share a route are all highlighted together. Every
        // item gets the same test tags, so tests tell tabs apart by index or text.
        items.forEach { item ->
            BottomNavigationItem(
                modifier = Modifier.testTag(YooBottomNavigationViewTestTags.item),
                icon = {
                    TabIcon(item)
                },
                label = {
                    Text(
                        text = item.text,
                        modifier = Modifier.testTag(YooBottomNavigationViewTestTags.itemText),
                        textAlign = TextAlign.Center,
                        style = YooTheme.typography.caption1
                    )
                },
                selected = item.route == navBackStackEntry?.destination?.route,
                onClick = {
                    onItemClick(item)
                },
                alwaysShowLabel = alwaysShowLabel,
                selectedContentColor = YooTheme.colors.accent,
                unselectedContentColor = YooTheme.colors.secondary,
            )
        }
    }
}

@Composable
private fun TabIcon(item: BottomNavItem) {
    // The Box is sized to the icon so the badge aligns to the icon's corner, not the whole tab.
    Box(modifier = Modifier.size(YooTheme.dimens.iconSize)) {
        Icon(
            painterResource(id = item.imageId),
            item.text,
            modifier = Modifier.size(YooTheme.dimens.iconSize),
        )
        if (item.hasBadge) {
            // The dot is shifted right and up by badgeOffset, so a positive offset pushes it
            // partly past the icon's corner.
            Spacer(
                modifier = Modifier
                    .size(YooTheme.dimens.badgeSize)
                    .align(Alignment.TopEnd)
                    .offset(
                        x = YooTheme.dimens.badgeOffset,
                        y = -YooTheme.dimens.badgeOffset
                    )
                    .background(
                        color = YooTheme.colors.badge,
                        shape = CircleShape,
                    )
            )
        }
    }
}
