/*
 * Mirrors the successful end's domain states for the screen; only the error changes shape, its
 * failure turned into display text by resourceMapper.
 */
package ru.evtatia.sdk.auth.finishing.success.presentation

import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess
import ru.evtatia.sdk.auth.utils.ResourceMapper

sealed interface AuthFinishingSuccessUiState {
    object Progress : AuthFinishingSuccessUiState
    data class AppInfo(val info: ApplicationInfo) : AuthFinishingSuccessUiState
    /**
     * isAccountFailure is kept so the screen can pick which load its retry repeats.
     */
    data class Error(val failure: String, val isAccountFailure: Boolean) : AuthFinishingSuccessUiState
}

internal fun mapToUiState(state: AuthFinishingSuccess.State, resourceMapper: ResourceMapper): AuthFinishingSuccessUiState =
    when (state) {
        // Progress is an object, so it is matched by equality rather than by type.
        AuthFinishingSuccess.State.Progress -> AuthFinishingSuccessUiState.Progress
        is AuthFinishingSuccess.State.AppInfo -> AuthFinishingSuccessUiState.AppInfo(state.info)
        is AuthFinishingSuccess.State.Error ->
            AuthFinishingSuccessUiState.Error(resourceMapper.map(state.failure), state.isAccountFailure)
    }
