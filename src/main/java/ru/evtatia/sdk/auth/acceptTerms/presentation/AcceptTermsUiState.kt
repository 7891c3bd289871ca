/*
 * UI mirror of the accept-terms state; the exhaustive when fails to compile until a new State case
 * is mapped.
 */
package ru.evtatia.sdk.auth.acceptTerms.presentation

import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms

sealed interface AcceptTermsUiState {
    data class Content(val isProgress: Boolean) : AcceptTermsUiState
}

internal fun AcceptTerms.State.mapToUiState(): AcceptTermsUiState.Content = when (this) {
    is AcceptTerms.State.Content -> AcceptTermsUiState.Content(isProgress)
}
