/*
 * Maps the logic's e-mail code state to what the screen shows, adding the address and resend time
 * the logic does not keep. The subtitle joins the resource text and the address with one space.
 * The resend time falls back to the argument's value until a new code was sent.
 */
package ru.evtatia.sdk.auth.email.confirm.presentation

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.auth.utils.ResourceMapper

sealed interface EmailConfirmUiState {
    object Init : EmailConfirmUiState
    /** [subtitle] says where the code went; it can be sent once [isCodeComplete]. */
    data class Content(
        val subtitle: String,
        val code: String,
        val isCodeComplete: Boolean,
        val offersAccepted: Boolean,
        val nextAvailableFrom: OffsetDateTime,
    ) : EmailConfirmUiState
}

/**
 * A code counts as complete only when its length equals codeLength. With the default Int.MAX_VALUE
 * nothing is complete, so a CodeChanged carrying the real length is needed first.
 */
internal fun mapToUiState(
    state: EmailConfirm.State,
    resourceMapper: ResourceMapper,
    email: String,
    nextAvailableFrom: OffsetDateTime,
): EmailConfirmUiState = when (state) {
    is EmailConfirm.State.Content -> EmailConfirmUiState.Content(
        subtitle = resourceMapper.getString(R.string.auth_email_confirm_subtitle) + " " + email,
        code = state.code,
        isCodeComplete = state.code.length == state.codeLength,
        offersAccepted = state.offersAccepted,
        nextAvailableFrom = state.nextAvailableFrom ?: nextAvailableFrom,
    )
}
