/*
 * Flattens the password state for the screen: Content is not in progress and keeps its error,
 * while Progress is in progress and shows no error.
 */
package ru.evtatia.sdk.auth.password.enter.presentation

import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.password.enter.PasswordEnter

sealed interface PasswordEnterUiState {
    data class Content(val isProgress: Boolean, val password: String = "", val error: FeatureFailure? = null) :
        PasswordEnterUiState
}

internal fun mapToUiState(state: PasswordEnter.State): PasswordEnterUiState.Content = when (state) {
    is PasswordEnter.State.Content -> PasswordEnterUiState.Content(false, state.password, state.error)
    is PasswordEnter.State.Progress -> PasswordEnterUiState.Content(true, state.password)
}
