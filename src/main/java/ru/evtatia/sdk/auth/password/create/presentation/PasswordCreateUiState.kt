/*
 * Maps the password-create state to screen values. The three rule flags always follow the first
 * field, while the two field-valid flags stay true until a submit has been tried.
 */
package ru.evtatia.sdk.auth.password.create.presentation

import ru.evtatia.sdk.auth.password.create.PasswordCreate
import ru.evtatia.sdk.auth.password.create.impl.isValidLength
import ru.evtatia.sdk.auth.password.create.impl.isValidLetters
import ru.evtatia.sdk.auth.password.create.impl.isValidNumbersContains

sealed interface PasswordCreateUiState {
    data class Content(
        val isProgress: Boolean,
        val firstPassword: String = "",
        val secondPassword: String = "",
        val isValidFirstPassword: Boolean = true,
        val isValidSecondPassword: Boolean = true,
        val isValidLength: Boolean = false,
        val isValidLetters: Boolean = false,
        val isValidNumbersContains: Boolean = false,
    ) : PasswordCreateUiState
}

internal fun PasswordCreate.State.mapToUiState(): PasswordCreateUiState.Content {
    // The rules read the first field only; the second is compared to it, never checked against
    // them.
    val length = isValidLength(firstPassword)
    val letters = isValidLetters(firstPassword)
    val numbers = isValidNumbersContains(firstPassword)
    // Example: before a submit both field flags are true, whatever is typed. After a submit with
    // first "abc" and second "abc", the first field is invalid (length and digit fail) and the
    // second is valid, being non-empty and equal. An empty second field is invalid even when the
    // first is empty too.
    return PasswordCreateUiState.Content(
        isProgress = isProgress,
        firstPassword = firstPassword,
        secondPassword = secondPassword,
        isValidFirstPassword = !isChecked || length && letters && numbers,
        isValidSecondPassword = !isChecked || secondPassword.isNotEmpty() && secondPassword == firstPassword,
        isValidLength = length,
        isValidLetters = letters,
        isValidNumbersContains = numbers,
    )
}
