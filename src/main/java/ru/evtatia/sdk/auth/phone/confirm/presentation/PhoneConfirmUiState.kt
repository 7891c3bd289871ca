/*
 * Turns the confirm screen's state into what the screen draws. The subtitle is a fixed prefix plus
 * the formatted, masked phone, with a null phone treated as empty. The code length comes from the
 * arguments, and the resend time comes from the state when a new code was sent, otherwise from the
 * arguments.
 */
package ru.evtatia.sdk.auth.phone.confirm.presentation

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirm
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.formatAndMaskNumber

sealed interface PhoneConfirmUiState {
    object Init : PhoneConfirmUiState
    /** [subtitle] says where the code went; a new one may be asked for from [nextAvailableFrom]. */
    data class Content(val subtitle: String, val codeLength: Int, val nextAvailableFrom: OffsetDateTime) : PhoneConfirmUiState
}

internal fun mapToUiState(
    state: PhoneConfirm.State,
    resourceMapper: ResourceMapper,
    phone: String?,
    codeLength: Int,
    nextAvailableFrom: OffsetDateTime,
): PhoneConfirmUiState = when (state) {
    is PhoneConfirm.State.Content -> PhoneConfirmUiState.Content(
        subtitle = resourceMapper.getString(R.string.auth_phone_confirm_subtitle) + " " + formatAndMaskNumber(phone.orEmpty()),
        codeLength = codeLength,
        nextAvailableFrom = state.nextAvailableFrom ?: nextAvailableFrom,
    )
}
