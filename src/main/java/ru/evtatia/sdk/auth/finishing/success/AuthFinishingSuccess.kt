/*
 * Contract of the successful end of the flow: the account of the access token is loaded (or the
 * finished process first gets its token, acquire), and the flow ends with the token. An application
 * asking for access is shown first.
 */
package ru.evtatia.sdk.auth.finishing.success

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.Failure

object AuthFinishingSuccess {

    sealed interface State {
        object Progress : State
        data class AppInfo(val info: ApplicationInfo) : State
        /** [isAccountFailure]: loading the account failed (else acquiring the token). */
        data class Error(val failure: Failure, val isAccountFailure: Boolean) : State
    }

    sealed interface Action {
        data class LoadAppInfo(val info: ApplicationInfo) : Action
        data class LoadAcquire(val processType: ProcessType, val processId: String) : Action
        data class LoadAccount(
            val processType: ProcessType,
            val accessToken: String,
            val result: BindSocialAccountResult?,
        ) : Action
        data class AccountLoaded(val account: UserAccount, val accessToken: String, val result: BindSocialAccountResult?) : Action
        data class LoadFailed(val failure: Failure, val isAccountFailure: Boolean) : Action
    }

    sealed interface Effect {
        /** The flow ends signed in to [account] with [accessToken]. */
        data class Finish(val account: UserAccount, val accessToken: String, val result: BindSocialAccountResult?) : Effect
    }
}
