/*
 * Maps the ESIA controller's Content state to Empty, the UI state EsiaScreen draws its page for.
 */
package ru.evtatia.sdk.auth.socialAccounts.esia.presentation

import ru.evtatia.sdk.auth.socialAccounts.esia.Esia

internal sealed interface EsiaUiState {
    object Empty : EsiaUiState
}

internal fun Esia.State.mapToUiState(): EsiaUiState = when (this) {
    Esia.State.Content -> EsiaUiState.Empty
}
