package ru.evtatia.sdk.guiCompose.views.tabs

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Таббар
 *
 * Парамертры:
 * @param tabs Названия вкладок
 * @param tabContents Tab content композаблы
 * @param modifier Переданный [Modifier]
 * @param showIndicator Флаг показа разделителя вкладок
 * @param isSwipeable Флаг смахивания вкладок
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun BaseTabBar(
    tabs: List<String>,
    tabContents: List<@Composable () -> Unit>,
    modifier: Modifier = Modifier,
    showIndicator: Boolean = true,
    isSwipeable: Boolean = true,
) {

    var selectedTab by remember { mutableStateOf(0) }
    // Page count follows tabs.size. tabContents must hold at least as many items, since
    // selectedTab indexes tabPositions and each page indexes tabContents.
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    val tabTextStyle = YooTheme.typography.tabSubhead

    fun onTabSelected(newTab: Int) {
        selectedTab = newTab
    }

    // Tab clicks change selectedTab, and this effect scrolls the pager to match. It restarts only
    // when the value actually changes.
    LaunchedEffect(selectedTab) {
        pagerState.animateScrollToPage(selectedTab)
    }

    // Swipes sync the other way: each newly settled page becomes the selected tab, so pages passed
    // during an animation are not selected. Writing the same index again does not restart the
    // effect above.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }.collect { page ->
            onTabSelected(page)
        }
    }

    Column(modifier) {
        TabRow(
            selectedTabIndex = selectedTab,
            backgroundColor = YooTheme.colors.background.primary,
            contentColor = YooTheme.colors.text.primary,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTab]),
                    height = 2.dp,
                    color = YooTheme.colors.control.indicator
                )
            },
            divider = {
                if (showIndicator) {
                    // showIndicator only toggles this divider; the selection indicator is always
                    // drawn.
                    TabRowDefaults.Divider()
                }
            },
            tabs = {
                tabs.forEachIndexed { index, title ->
                    val isTabSelected = selectedTab == index

                    // Text colour is left unspecified so the tab's selected and unselected content
                    // colours apply.
                    Tab(
                        selected = isTabSelected,
                        onClick = {
                            selectedTab = index
                        },
                        text = {
                            Text(text = title, style = tabTextStyle.copy(color = Color.Unspecified))
                        },
                        selectedContentColor = YooTheme.colors.text.primary,
                        unselectedContentColor = YooTheme.colors.text.secondary
                    )
                }
            }
        )

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.then(if (!isSwipeable) Modifier.semantics { disabled() } else Modifier),
            userScrollEnabled = isSwipeable
        ) { page ->
            tabContents[page].invoke()
        }
    }
}
