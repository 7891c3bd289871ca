/*
 * Contract of the country picker: the countries offered; the one tapped closes the picker.
 */
package ru.evtatia.sdk.auth.phone.countries

import ru.evtatia.sdk.auth.api.model.CountryCallingCode

object PhoneCountries {

    sealed interface State {
        data class Content(val countries: List<CountryCallingCode>) : State
    }

    sealed interface Action {
        data class PhoneCountrySelected(val country: CountryCallingCode) : Action
    }

    sealed interface Effect {
        data class CloseScreen(val selected: CountryCallingCode) : Effect
    }
}
