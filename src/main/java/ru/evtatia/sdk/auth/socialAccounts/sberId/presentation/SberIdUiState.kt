/*
 * Maps the Sber ID controller's Content state to Empty, the UI state SberIdScreen draws its page
 * for. It takes the state as an argument.
 */
package ru.evtatia.sdk.auth.socialAccounts.sberId.presentation

import ru.evtatia.sdk.auth.socialAccounts.sberId.SberId

internal sealed interface SberIdUiState {
    object Empty : SberIdUiState
}

internal fun mapToUiState(state: SberId.State): SberIdUiState = when (state) {
    SberId.State.Content -> SberIdUiState.Empty
}
