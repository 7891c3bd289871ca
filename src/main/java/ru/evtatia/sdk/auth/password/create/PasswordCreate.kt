/*
 * Contract of the new password: typed twice, it must keep the rules (8 or more characters, lower-
 * and upper-case letters, a digit) and match; it is then set in the process before its deadline.
 */
package ru.evtatia.sdk.auth.password.create

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.ProcessError

object PasswordCreate {

    /** [isChecked]: a submit was tried, so broken rules and a differing second password show. */
    data class State(
        val firstPassword: String = "",
        val secondPassword: String = "",
        val offersAccepted: Boolean = true,
        val isChecked: Boolean = false,
        val isProgress: Boolean = false,
    )

    sealed interface Action {
        data class FirstPasswordChanged(val value: String) : Action
        data class SecondPasswordChanged(val value: String) : Action
        data class DisplayPassword(val processType: ProcessType) : Action
        data class SetGeneratedPassword(val value: String) : Action
        data class OffersChecked(val checked: Boolean) : Action
        data class ValidateBeforeSubmit(val processType: ProcessType, val processId: String, val expireAt: OffsetDateTime?) : Action
        data class PasswordSet(val step: String) : Action
        data class PasswordFailed(val failure: Failure) : Action
        object RestartProcess : Action
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action
    }

    sealed interface Effect {
        data class ShowError(val error: ProcessError) : Effect
        object ShowExpireDialog : Effect
        data class ShowFailure(val failure: Failure) : Effect
        /** The password is set; the process waits for [step] (`TERMS`, `FINISHED`). */
        data class ShowNextStep(val step: String) : Effect
        object RestartProcess : Effect
    }
}
