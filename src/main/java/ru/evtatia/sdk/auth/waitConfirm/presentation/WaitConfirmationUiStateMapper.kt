/*
 * Maps the wait sheet's only state, Content, to the UI content and passes the deadline on
 * unchanged.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import ru.evtatia.sdk.auth.waitConfirm.WaitConfirmation

internal fun mapToUiState(state: WaitConfirmation.State): WaitConfirmationUiState = when (state) {
    is WaitConfirmation.State.Content -> WaitConfirmationUiState.Content(state.estimation)
}
