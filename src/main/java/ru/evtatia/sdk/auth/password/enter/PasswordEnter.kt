/*
 * Contract of the password screen: the typed password, checked by the process before its deadline.
 */
package ru.evtatia.sdk.auth.password.enter

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.LoginStep
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure

object PasswordEnter {

    sealed interface State {
        val password: String

        /** [error] is a wrong password the service refused, shown under the field. */
        data class Content(override val password: String, val error: FeatureFailure? = null) : State
        data class Progress(override val password: String) : State
    }

    sealed interface Action {
        object PasswordRecovery : Action
        data class PasswordChanged(val value: String) : Action
        data class CheckExpiration(
            val password: String,
            val processType: ProcessType,
            val processId: String,
            val expireAt: OffsetDateTime,
        ) : Action
        data class PasswordAccepted(val step: LoginStep) : Action
        data class PasswordFailed(val failure: Failure) : Action
        object RestartProcess : Action
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action
    }

    sealed interface Effect {
        data class ShowFailure(val failure: Failure) : Effect
        object ShowExpireDialog : Effect
        object SendEmail : Effect
        /** The service allows no more tries: the sign-in ends with [failure]. */
        data class FinishWithFailure(val failure: Failure) : Effect
        object PasswordRecovery : Effect
        data class ShowNextStep(val step: LoginStep) : Effect
        object RestartProcess : Effect
    }
}
