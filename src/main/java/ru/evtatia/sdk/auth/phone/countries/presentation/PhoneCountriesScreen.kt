/*
 * Shows a modal bottom sheet with a title and a scrolling list of country calling codes. The row
 * equal to the selected country carries a check icon. The screen keeps no state of its own: row
 * clicks go to onItemClick and dismiss requests to onDismiss. The caller must therefore pass a new
 * state.selectedCountry for the check mark to move.
 */
package ru.evtatia.sdk.auth.phone.countries.presentation

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.ui.compose.PaddingItemDivider
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.ymModalBottomSheet
import ru.evtatia.sdk.guiCompose.views.headlines.HeadlineSecondaryView
import ru.evtatia.sdk.guiCompose.views.listItems.icon.IconItem

@Composable
fun PhoneCountriesScreen(
    state: PhoneCountriesUiState.Content,
    sheetState: SheetState,
    onItemClick: (CountryCallingCode) -> Unit,
    onDismiss: () -> Unit,
) {
    ymModalBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss,
    ) {
        HeadlineSecondaryView(text = stringResource(id = R.string.auth_phone_countries_screen_title))
        LazyColumn {
            itemsIndexed(state.countries) { index, item ->
                IconItem(
                    text = "${item.title} ${item.callingCode}",
                    tintColor = YooTheme.colors.theme.tint,
                    actionIcon = if (item == state.selectedCountry) {
                        painterResource(id = R.drawable.ic_apply_m)
                    } else {
                        null
                    },
                    onClick = {
                        onItemClick(item)
                    }
                )
                // Dividers go only between rows. With two countries lastIndex is 1, so row 0 gets
                // a divider and row 1 does not. An empty list draws no rows and no dividers.
                if (index < state.countries.lastIndex) {
                    PaddingItemDivider(color = YooTheme.colors.backgroundColors.bgSecondary)
                }
            }
        }
    }
}
