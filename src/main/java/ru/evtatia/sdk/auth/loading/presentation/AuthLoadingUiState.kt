/*
 * Maps the loading screen's domain state to what its view draws, turning a failure into text
 * through the resource mapper.
 */
package ru.evtatia.sdk.auth.loading.presentation

import ru.evtatia.sdk.auth.loading.AuthLoading
import ru.evtatia.sdk.auth.utils.ResourceMapper

internal sealed interface AuthLoadingUiState {
    object Progress : AuthLoadingUiState
    data class Error(val failure: String, val isSocialAccountFailure: Boolean) : AuthLoadingUiState
}

/**
 * isSocialAccountFailure is always false from this mapping.
 */
internal fun AuthLoading.State.mapToUiState(resourceMapper: ResourceMapper): AuthLoadingUiState = when (this) {
    AuthLoading.State.Progress -> AuthLoadingUiState.Progress
    is AuthLoading.State.Error -> AuthLoadingUiState.Error(resourceMapper.map(failure), false)
}
