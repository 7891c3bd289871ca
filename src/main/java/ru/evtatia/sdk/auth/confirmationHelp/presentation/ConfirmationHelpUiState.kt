/*
 * Defines the help's UI state: Init before any content, then Content with the texts and whether
 * support is offered. mapToUiState supplies the texts and the flag, because the logic's single
 * Content state carries neither.
 */
package ru.evtatia.sdk.auth.confirmationHelp.presentation

import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp

sealed interface ConfirmationHelpUiState {
    object Init : ConfirmationHelpUiState
    /** With [isFeedback] the screen offers the support page. */
    data class Content(val title: String, val description: String, val isFeedback: Boolean) : ConfirmationHelpUiState
}

internal fun ConfirmationHelp.State.mapToUiState(title: String, description: String, isFeedback: Boolean): ConfirmationHelpUiState =
    when (this) {
        ConfirmationHelp.State.Content -> ConfirmationHelpUiState.Content(title, description, isFeedback)
    }
