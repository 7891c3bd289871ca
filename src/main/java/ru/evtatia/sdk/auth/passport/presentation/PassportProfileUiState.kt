/*
 * Turns the passport profile's state into what the screen draws: a progress marker, the profile's
 * name, e-mail, phone and linked providers, or an error text. Profile and failure come from
 * PassportProfile.State, and the resource mapper turns the failure into that text.
 */
package ru.evtatia.sdk.auth.passport.presentation

import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.auth.utils.ResourceMapper

internal sealed interface PassportProfileUiState {
    object Progress : PassportProfileUiState
    data class Content(
        val name: String?,
        val email: String?,
        val phone: String?,
        val linked: Set<OauthServiceProvider>,
    ) : PassportProfileUiState
    /**
     * failure is already display text, made by resourceMapper.map in mapToUiState, so the screen
     * shows it as it is.
     */
    data class Error(val failure: String) : PassportProfileUiState
}

/** A value a change step handed back ([resultData]) is shown until the profile has it too. */
internal fun PassportProfile.State.mapToUiState(resourceMapper: ResourceMapper, resultData: ResultData): PassportProfileUiState =
    when (this) {
        // Progress carries no data, so it maps one to one.
        PassportProfile.State.Progress -> PassportProfileUiState.Progress
        is PassportProfile.State.Content -> PassportProfileUiState.Content(
            profile.displayName,
            profile.email ?: resultData.email,
            profile.phone ?: resultData.phone,
            profile.linked,
        )
        is PassportProfile.State.Error -> PassportProfileUiState.Error(resourceMapper.map(failure))
    }
