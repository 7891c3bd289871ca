/*
 * Maps the password-finish state to its single UI state: Login in, Login out, with no other case.
 */
package ru.evtatia.sdk.auth.password.finish.presentation

import ru.evtatia.sdk.auth.password.finish.PasswordFinish

sealed interface PasswordFinishUiState {
    object Login : PasswordFinishUiState
}

internal fun PasswordFinish.State.mapToUiState(): PasswordFinishUiState = when (this) {
    PasswordFinish.State.Login -> PasswordFinishUiState.Login
}
