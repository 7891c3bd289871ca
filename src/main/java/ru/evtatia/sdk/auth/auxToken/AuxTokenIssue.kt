/*
 * Declares the states, actions and effects of the aux-token grant screen. The reducer in
 * AuxTokenIssueViewModelFactory turns actions into states and reports how issuing ended as an
 * effect.
 */
package ru.evtatia.sdk.auth.auxToken

import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.auxAuthorization.model.AuxTokenScope
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.Failure

/** Giving a third-party application an aux token for some rights of the user's account. */
object AuxTokenIssue {

    sealed interface State {
        object Loading : State
        /**
         * isIssuingToken is true from IssueAuxToken until the issue fails.
         */
        data class Content(val account: UserAccount, val applicationInfo: ApplicationInfo, val isIssuingToken: Boolean) : State
        data class Error(val failure: Failure) : State
    }

    sealed interface Action {
        /**
         * Carries its own token, client id and scopes; issuing uses these, not the view model
         * factory's.
         */
        data class IssueAuxToken(val accessToken: String, val scopes: List<AuxTokenScope>, val authCenterClientId: String) : Action
        data class Loaded(val account: UserAccount, val applicationInfo: ApplicationInfo) : Action
        data class LoadFailed(val failure: Failure) : Action
        data class Issued(val auxToken: String) : Action
        data class IssueFailed(val failure: Failure) : Action
    }

    sealed interface Effect {
        data class AuxTokenIssued(val auxToken: String) : Effect
        data class AuxTokenIssueFailed(val failure: Failure) : Effect
    }
}
