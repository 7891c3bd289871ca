/*
 * Builds the country picker's view model: it offers the countries and closes with the one tapped.
 */
package ru.evtatia.sdk.auth.phone.countries.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.phone.countries.PhoneCountries
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * Builds the picker's RuntimeViewModel named "PhoneCountries"; the state holds the given list from
 * the start and never changes, because the only action keeps it.
 */
internal class PhoneCountriesViewModelFactory(private val phoneCountries: List<CountryCallingCode>) : ViewModelProvider.Factory {

    /**
     * The unchecked cast assumes the caller asks for a RuntimeViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<PhoneCountries.State, PhoneCountries.Action, PhoneCountries.Effect>(
            "PhoneCountries",
            { Out(PhoneCountries.State.Content(phoneCountries)) { input { showState(state) } } },
            {
                { state, action ->
                    when (action) {
                        is PhoneCountries.Action.PhoneCountrySelected -> Out(state) {
                            // A tap emits CloseScreen with the tapped country, and the same state
                            // is then rendered again so that the runtime waits for another action.
                            sideEffect { showEffect(PhoneCountries.Effect.CloseScreen(action.country)) }
                            input { showState(state) }
                        }
                    }
                }
            },
        ) as T
}
