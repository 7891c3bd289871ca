/*
 * Mirrors the phone step's state for the screen one to one: PreLoad stays PreLoad, and Content
 * keeps its country, which may be null.
 */
package ru.evtatia.sdk.auth.phone.enter.presentation

import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter

sealed interface PhoneEnterUiState {
    object PreLoad : PhoneEnterUiState
    data class Content(val country: CountryCallingCode?) : PhoneEnterUiState
}

internal fun PhoneEnter.State.mapToUiState(): PhoneEnterUiState = when (this) {
    PhoneEnter.State.PreLoad -> PhoneEnterUiState.PreLoad
    is PhoneEnter.State.Content -> PhoneEnterUiState.Content(country)
}
