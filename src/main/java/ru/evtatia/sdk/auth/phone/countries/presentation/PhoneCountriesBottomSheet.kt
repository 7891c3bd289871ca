/*
 * Shows a country calling-code picker in a bottom sheet backed by a runtime view model. Item
 * clicks become PhoneCountrySelected actions, and the model's CloseScreen effect passes the chosen
 * country to selectNewCountry. Model states are mapped to PhoneCountriesUiState, and model
 * exceptions become a localized error notice.
 */
package ru.evtatia.sdk.auth.phone.countries.presentation

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.phone.countries.PhoneCountries
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
fun PhoneCountriesBottomSheet(
    viewModelFactory: ViewModelProvider.Factory,
    phoneCountries: List<CountryCallingCode>,
    selectedCountry: CountryCallingCode,
    selectNewCountry: (CountryCallingCode) -> Unit,
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {

    val context = LocalContext.current

    // Remembered so every recomposition reuses the same channel.
    val errorsChannel = remember { Channel<Notice>() }

    // Throws IllegalStateException when composed outside any ViewModelStoreOwner, because the
    // model lookup below needs its store.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "CompositionLocal LocalViewModelStoreOwner not present"
    }
    // The fixed key gives back the same model for this owner on each recomposition, and the
    // generic cast is not checked at runtime.
    @Suppress("UNCHECKED_CAST")
    val model = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory)
        .get("PhoneCountries", RuntimeViewModel::class.java)
            as RuntimeViewModel<PhoneCountries.State, PhoneCountries.Action, PhoneCountries.Effect>

    model.effects.observe {
       when(it) {
            is PhoneCountries.Effect.CloseScreen -> {
                // The caller learns of a pick only through this effect, not from the click itself.
                selectNewCountry(it.selected)
            }
        }
    }

    model.exceptions.observe {
        errorsChannel.send(element = Notice.error(context.getString(R.string.auth_default_error)))
    }

    // Until the model emits, the sheet shows the passed list with the current selection.
    val state = model.states.observeAsState(
        initial = PhoneCountriesUiState.Content(countries = phoneCountries, selectedCountry = selectedCountry),
        mapper = { it.mapToUiState(selectedCountry = selectedCountry) }
    ).value

    PhoneCountriesScreen(
        state = state,
        sheetState = sheetState,
        onItemClick = {
            model.handleAction(PhoneCountries.Action.PhoneCountrySelected(it))
        },
        onDismiss = onDismiss
    )
}
