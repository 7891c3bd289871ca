/*
 * Contract of the SMS code screen of registration: the code typed is sent once it has its full
 * length; a new code can be asked for, help opened, or the password recovery chosen.
 */
package ru.evtatia.sdk.auth.phone.confirm

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.registrationV2.api.model.RegistrationProcessBase

object PhoneConfirm {

    sealed interface State {
        /** [nextAvailableFrom] is set once a new code was sent. */
        data class Content(val nextAvailableFrom: OffsetDateTime? = null) : State
    }

    sealed interface Action {
        data class Retry(val processType: ProcessType, val processId: String) : Action
        data class CodeChanged(
            val code: String,
            val requiredLength: Int,
            val processType: ProcessType,
            val processId: String,
            val expireAt: OffsetDateTime,
        ) : Action
        object ShowHelp : Action
        data class Forgot(val processType: ProcessType, val processId: String) : Action
        object RestartProcess : Action
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action
        data class CodeAccepted(val process: RegistrationProcessBase) : Action
        data class CodeSent(val process: RegistrationProcessBase) : Action
        data class Failed(val failure: Failure) : Action
    }

    sealed interface Effect {
        data class ShowFailure(val failure: Failure) : Effect
        object ShowExpireDialog : Effect
        /** The phone is confirmed: the process goes on to its next step. */
        data class ShowNextStep(val process: RegistrationProcessBase) : Effect
        object ShowHelp : Effect
        data class Forgot(val processType: ProcessType, val processId: String) : Effect
        object RestartProcess : Effect
    }
}
