/*
 * Converts the domain failure state into screen content, copying its support-button flag and
 * attaching the failure text the caller supplies.
 */
package ru.evtatia.sdk.auth.finishing.failure.presentation

import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailure

fun AuthFinishingFailure.State.mapToUiState(
    failure: String
): AuthFinishingFailureUiState.Content {
    return when (this) {
        is AuthFinishingFailure.State.Content -> {
            AuthFinishingFailureUiState.Content(
                showSupportButton = this.showSupportButton,
                failure = failure
            )
        }
    }
}
