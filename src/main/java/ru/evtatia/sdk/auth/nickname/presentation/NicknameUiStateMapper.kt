/*
 * Turns the nickname domain state into the single Content UI state, keeping the new nickname and
 * setting isProgress only for Progress.
 */
package ru.evtatia.sdk.auth.nickname.presentation

import ru.evtatia.sdk.auth.nickname.Nickname

internal fun Nickname.State.mapToUiState(): NicknameUiState.Content = when (this) {
    is Nickname.State.Content -> NicknameUiState.Content(
        isProgress = false,
        nickname = newNickname,
    )

    is Nickname.State.Progress -> NicknameUiState.Content(
        isProgress = true,
        nickname = newNickname,
    )
}
