/*
 * Renders a preview in which a centred button opens the country picker sheet, filled with two
 * sample calling codes. Two remembered states drive it: one flag decides whether the sheet is
 * composed at all, and one value holds the chosen country. A row click writes the chosen country
 * back into that value, which recomposes the sheet with the check mark on the new row. A dismiss
 * request runs the sheet's dismiss helper with the remembered scope and only clears the flag
 * inside its block.
 */
package ru.evtatia.sdk.auth.phone.countries.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.views.buttons.button

@Preview
@Composable
private fun PhoneCountriesBottomSheetPreview() {
    // Starts false, so only the button shows until it is pressed; setting it true adds the sheet
    // to composition.
    val showSheet = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    val countries = listOf(
        CountryCallingCode(
            countryIso = "+7",
            callingCode = "+7",
            title = "Россия",
        ),
        CountryCallingCode(
            countryIso = "+375",
            callingCode = "+375",
            title = "Беларусь",
        ),
    )
    // Seeded with the first sample so that one row already carries the check mark. It is kept in
    // state so that a row click recomposes the sheet.
    val selectedCountry = remember { mutableStateOf(countries.first()) }

    YooTheme(isPreview = true) {
        Scaffold { paddings ->
            Box(
                modifier = Modifier
                    .padding(paddings)
                    .fillMaxSize()
                    .background(YooTheme.ScreenBackground()),
                contentAlignment = Alignment.Center,
            ) {
                button(
                    text = "Показать шторку",
                    onClick = {
                        showSheet.value = true
                    }
                )
            }
        }
        // The sheet exists only while the flag is true. The Content state is rebuilt on each
        // recomposition from the current selection.
        if (showSheet.value) {
            PhoneCountriesScreen(
                state = PhoneCountriesUiState.Content(
                    countries = countries,
                    selectedCountry = selectedCountry.value,
                ),
                sheetState = sheetState,
                onItemClick = {
                    selectedCountry.value = it
                },
                onDismiss = {
                    sheetState.dismiss(scope) {
                        // Clearing the flag removes the sheet from composition. It is done in the
                        // block handed to dismiss rather than right in onDismiss.
                        showSheet.value = false
                    }
                }
            )
        }
    }
}
