/*
 * Mirrors the account-selection states, content and progress, as UI states one for one, so screens
 * depend on no controller types.
 */
package ru.evtatia.sdk.auth.select.presentation

import ru.evtatia.sdk.auth.select.SelectAccount

sealed interface SelectAccountUiState {
    object Content : SelectAccountUiState
    object Progress : SelectAccountUiState
}

/**
 * Each controller state maps to the UI state of the same name.
 */
internal fun SelectAccount.State.mapToUiState(): SelectAccountUiState = when (this) {
    SelectAccount.State.Content -> SelectAccountUiState.Content
    SelectAccount.State.Progress -> SelectAccountUiState.Progress
}

/** One row of the account list. */
internal sealed class SelectAccountItem
