package ru.evtatia.sdk.auth.socialAccounts.sberId

/** The Sber ID step of a link: ask for access, then open Sber ID; it hands the code back to the activity. */
object SberId {

    sealed interface State {
        object Content : State
    }

    sealed interface Action {
        object Open : Action
        object Cancel : Action
    }

    sealed interface Effect {
        object OpenSberDialog : Effect
        object Open : Effect
        object Finish : Effect
    }
}
