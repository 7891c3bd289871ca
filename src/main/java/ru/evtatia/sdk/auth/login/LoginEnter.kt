/*
 * Contract of the login screen: the typed login, submitted to the process before its deadline.
 */
package ru.evtatia.sdk.auth.login

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.LoginStep
import ru.evtatia.sdk.auth.api.model.Failure

object LoginEnter {

    sealed interface State {
        val value: String

        data class Content(override val value: String) : State
        data class Progress(override val value: String) : State
    }

    sealed interface Action {
        data class LoginChanged(val value: String) : Action
        data class CheckExpiration(val processId: String, val expireAt: OffsetDateTime) : Action
        data class LoginAccepted(val step: LoginStep) : Action
        data class LoginFailed(val failure: Failure) : Action
        object RestartProcess : Action
    }

    sealed interface Effect {
        data class ShowFailure(val failure: Failure) : Effect
        object ShowExpireDialog : Effect
        /** The service accepted the login: [step] is where it leads. */
        data class ShowNextStep(val login: String, val step: LoginStep) : Effect
        object RestartProcess : Effect
    }
}
