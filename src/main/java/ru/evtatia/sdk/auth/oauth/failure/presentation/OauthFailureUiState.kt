/*
 * Maps the failure screen's single domain state to its single UI state.
 */
package ru.evtatia.sdk.auth.oauth.failure.presentation

import ru.evtatia.sdk.auth.oauth.failure.OauthFailure

internal sealed interface OauthFailureUiState {
    object Content : OauthFailureUiState
}

internal fun OauthFailure.State.mapToUiState(): OauthFailureUiState = when (this) {
    OauthFailure.State.Content -> OauthFailureUiState.Content
}
