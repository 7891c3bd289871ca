/*
 * UI state for the wait-confirmation sheet; Content carries the deadline the countdown runs to.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import org.threeten.bp.OffsetDateTime

sealed interface WaitConfirmationUiState {

    data class Content(
        val estimation: OffsetDateTime,
    ): WaitConfirmationUiState
}
