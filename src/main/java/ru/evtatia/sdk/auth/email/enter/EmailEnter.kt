/*
 * Contract of the e-mail screen of registration: the address typed, checked and set in the process
 * before its deadline; the service then sends it a code.
 */
package ru.evtatia.sdk.auth.email.enter

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.registrationV2.api.model.RegistrationProcessBase

object EmailEnter {

    sealed interface State {
        /** [isInvalid]: the address was checked and is no e-mail address. */
        data class Content(val email: String = "", val isInvalid: Boolean = false, val isProgress: Boolean = false) : State
    }

    sealed interface Action {
        data class ChangeEmail(val email: String) : Action
        data class CheckExpiration(val processType: ProcessType, val processId: String, val time: OffsetDateTime?) : Action
        object RestartProcess : Action
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action
        data class EmailAccepted(val process: RegistrationProcessBase) : Action
        data class EmailFailed(val failure: Failure) : Action
    }

    sealed interface Effect {
        data class ShowFailure(val failure: Failure) : Effect
        object ShowExpireDialog : Effect
        /** The address is set: its code is to be confirmed. */
        data class ShowEmailConfirm(val process: RegistrationProcessBase) : Effect
        object RestartProcess : Effect
    }
}
