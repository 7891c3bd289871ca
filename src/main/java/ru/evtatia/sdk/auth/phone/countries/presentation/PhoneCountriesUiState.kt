/*
 * Maps the picker's state to the list shown, plus a selected country that comes from the caller
 * because the state holds only the list.
 */
package ru.evtatia.sdk.auth.phone.countries.presentation

import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.phone.countries.PhoneCountries

sealed interface PhoneCountriesUiState {
    data class Content(val countries: List<CountryCallingCode>, val selectedCountry: CountryCallingCode) : PhoneCountriesUiState
}

internal fun PhoneCountries.State.mapToUiState(selectedCountry: CountryCallingCode): PhoneCountriesUiState.Content =
    when (this) {
        is PhoneCountries.State.Content -> PhoneCountriesUiState.Content(countries, selectedCountry)
    }
