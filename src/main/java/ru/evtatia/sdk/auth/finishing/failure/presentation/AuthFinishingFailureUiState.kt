/*
 * UI states: an empty Init, or Content holding failure text and a support-button flag that
 * defaults to false.
 */
package ru.evtatia.sdk.auth.finishing.failure.presentation

sealed interface AuthFinishingFailureUiState {

    data object Init : AuthFinishingFailureUiState

    data class Content(
        val showSupportButton: Boolean = false,
        val failure: String
    ) : AuthFinishingFailureUiState
}
