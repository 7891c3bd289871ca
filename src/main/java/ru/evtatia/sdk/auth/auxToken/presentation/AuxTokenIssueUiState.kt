/*
 * Turns the AuxTokenIssue state into what its screen shows. Loading becomes Progress, and Content
 * passes its account, application info and issuing flag on unchanged.
 */
package ru.evtatia.sdk.auth.auxToken.presentation

import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.auxToken.AuxTokenIssue
import ru.evtatia.sdk.auth.utils.ResourceMapper

internal sealed interface AuxTokenIssueUiState {
    object Progress : AuxTokenIssueUiState
    data class Content(val account: UserAccount, val applicationInfo: ApplicationInfo, val isIssuingToken: Boolean) : AuxTokenIssueUiState
    data class Error(val failure: String) : AuxTokenIssueUiState
}

/**
 * Error is the only case that needs the ResourceMapper: the screen gets ready text, not the
 * failure itself.
 */
internal fun AuxTokenIssue.State.mapToUiState(resourceMapper: ResourceMapper): AuxTokenIssueUiState = when (this) {
    AuxTokenIssue.State.Loading -> AuxTokenIssueUiState.Progress
    is AuxTokenIssue.State.Content -> AuxTokenIssueUiState.Content(account, applicationInfo, isIssuingToken)
    is AuxTokenIssue.State.Error -> AuxTokenIssueUiState.Error(resourceMapper.map(failure))
}
