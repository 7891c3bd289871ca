/*
 * Contract of the "didn't get the code?" help: its texts, and a button to the support page.
 */
package ru.evtatia.sdk.auth.confirmationHelp

object ConfirmationHelp {

    sealed interface State {
        object Content : State
    }

    sealed interface Action {
        object ShowSupport : Action
    }

    sealed interface Effect {
        object ShowSupport : Effect
    }
}
