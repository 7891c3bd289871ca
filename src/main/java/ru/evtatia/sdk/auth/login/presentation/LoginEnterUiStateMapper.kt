/*
 * Converts the LoginEnter state into screen content. Content and Progress both carry their value
 * as login and differ only in the isProgress flag.
 */
package ru.evtatia.sdk.auth.login.presentation

import ru.evtatia.sdk.auth.login.LoginEnter

internal fun LoginEnter.State.mapToUiState(): LoginEnterUiState.Content {
    return when (this) {
        is LoginEnter.State.Content -> LoginEnterUiState.Content(
            isProgress = false,
            login = value
        )
        is LoginEnter.State.Progress -> LoginEnterUiState.Content(
            isProgress = true,
            login = value
        )
    }
}
