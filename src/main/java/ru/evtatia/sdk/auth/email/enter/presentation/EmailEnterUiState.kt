/*
 * Turns the e-mail step's state into what its screen draws: progress passes through unchanged, and
 * the invalid flag becomes a cleared validity flag plus an error text.
 */
package ru.evtatia.sdk.auth.email.enter.presentation

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.auth.utils.ResourceMapper

sealed interface EmailEnterUiState {
    /** The button is enabled while [emailIsValid]; [error] is shown under the field. */
    data class Content(val emailIsValid: Boolean, val isProgress: Boolean = false, val error: String? = null) : EmailEnterUiState
}

/**
 * Both fields come from the one isInvalid flag, so they always agree: isInvalid = true gives
 * emailIsValid = false with the error text.
 */
internal fun EmailEnter.State.mapToUiState(resourceMapper: ResourceMapper): EmailEnterUiState.Content = when (this) {
    is EmailEnter.State.Content -> EmailEnterUiState.Content(
        emailIsValid = !isInvalid,
        isProgress = isProgress,
        error = if (isInvalid) resourceMapper.getString(R.string.auth_email_enter_invalid_error) else null,
    )
}
