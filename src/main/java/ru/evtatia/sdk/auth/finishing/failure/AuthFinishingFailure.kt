/*
 * Contract of the failed sign-in: the failure's text, support contacts (e-mail, phone) and confirm.
 */
package ru.evtatia.sdk.auth.finishing.failure

object AuthFinishingFailure {

    sealed interface State {
        data class Content(val showSupportButton: Boolean) : State
    }

    sealed interface Action {
        object OpenContacts : Action
        object Confirm : Action
        object OpenEmail : Action
        object OpenPhone : Action
    }

    sealed interface Effect {
        object ShowContactsDialog : Effect
        object CallPhone : Effect
        object SendEmail : Effect
        object Finish : Effect
    }
}
