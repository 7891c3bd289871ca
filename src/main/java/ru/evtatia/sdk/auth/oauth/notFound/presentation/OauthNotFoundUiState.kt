/*
 * Turns the no-account screen's state into two progress flags for the view; each flag is true only
 * in its own progress state, so Content gives both false.
 */
package ru.evtatia.sdk.auth.oauth.notFound.presentation

import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound

sealed interface OauthNotFoundUiState {
    data class Content(val isRegistrationProgress: Boolean, val isLoginProgress: Boolean) : OauthNotFoundUiState
}

internal fun OauthNotFound.State.mapToUiState(): OauthNotFoundUiState.Content = OauthNotFoundUiState.Content(
    isRegistrationProgress = this == OauthNotFound.State.RegistrationProgress,
    isLoginProgress = this == OauthNotFound.State.LoginProgress,
)
