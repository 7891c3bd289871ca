/*
 * Contract of the account choice: the login found several accounts; one is picked (its password
 * comes next) or a new one is created.
 */
package ru.evtatia.sdk.auth.select

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.LoginStep
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.Failure

object SelectAccount {

    /**
     * Content while idle and Progress while a chosen account is being sent to the service.
     */
    sealed interface State {
        object Content : State
        object Progress : State
    }

    sealed interface Action {
        /**
         * A null expireAt means no deadline; otherwise a choice made at or after the deadline
         * shows the expire dialog instead of sending a request.
         */
        data class SelectAccount(
            val account: Account,
            val processType: ProcessType,
            val processId: String,
            val expireAt: OffsetDateTime?,
        ) : Action
        data class CreateNewAccount(
            val processId: String,
            val userLogin: String?,
            val isNonAuthUser: Boolean,
            val processType: ProcessType,
        ) : Action
        /**
         * The service's answer to a choice; its step picks the next screen.
         */
        data class AccountAccepted(val step: LoginStep) : Action
        data class AccountFailed(val failure: Failure) : Action
        object RestartProcess : Action
        /**
         * Reports the screen to the analytics logger and changes nothing else.
         */
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action
    }

    /**
     * One-shot orders to the host; after each of them the state is Content.
     */
    sealed interface Effect {
        data class ShowFailure(val failure: Failure) : Effect
        object ShowExpireDialog : Effect
        data class ShowNextStep(val step: LoginStep) : Effect
        data class CreateNewAccount(val userLogin: String?) : Effect
        object RestartProcess : Effect
    }
}
