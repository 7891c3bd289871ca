/*
 * Turns the QR sign-in failure contract state into the screen's UI state; its one Content state
 * carries the given failure, which may be null.
 */
package ru.evtatia.sdk.auth.qrAuth.failure.presentation

import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureContract

internal sealed interface QrAuthFailureUiState {
    data class Content(val failure: Failure?) : QrAuthFailureUiState
}

internal fun mapToUiState(state: QrAuthFailureContract.State, failure: Failure?): QrAuthFailureUiState =
    when (state) {
        QrAuthFailureContract.State.Content -> QrAuthFailureUiState.Content(failure)
    }
