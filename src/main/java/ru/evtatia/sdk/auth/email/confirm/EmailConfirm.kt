/*
 * Contract of the e-mail code screen of registration: the code typed and the marketing offers
 * answer, sent before the process deadline; a new code, another address, help or the password
 * recovery can be chosen.
 */
package ru.evtatia.sdk.auth.email.confirm

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.registrationV2.api.model.RegistrationProcessBase

object EmailConfirm {

    sealed interface State {
        data class Content(
            val code: String = "",
            val codeLength: Int = Int.MAX_VALUE,
            val offersAccepted: Boolean = false,
            /** Set once a new code was sent. */
            val nextAvailableFrom: OffsetDateTime? = null,
        ) : State
    }

    sealed interface Action {
        object ToEmailEntered : Action
        data class CodeChanged(val code: String, val codeLength: Int) : Action
        data class OffersChecked(val checked: Boolean) : Action
        data class Retry(val processType: ProcessType, val processId: String) : Action
        data class CheckExpiration(val processType: ProcessType, val processId: String, val expireAt: OffsetDateTime) : Action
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
        /** The e-mail is confirmed: the process goes on to its next step. */
        data class ShowNextStep(val process: RegistrationProcessBase, val offersAccepted: Boolean = false) : Effect
        /** Back to the e-mail screen, for another address. */
        object ToEmailEntered : Effect
        object ShowHelp : Effect
        data class Forgot(val processType: ProcessType, val processId: String) : Effect
        object RestartProcess : Effect
    }
}
