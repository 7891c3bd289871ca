/*
 * UI state for the nickname screen: a progress flag plus the nickname text, which is empty by
 * default.
 */
package ru.evtatia.sdk.auth.nickname.presentation

internal sealed interface NicknameUiState {
    data class Content(
        val isProgress: Boolean,
        val nickname: String = "",
    ) : NicknameUiState
}
