package ru.evtatia.sdk.auth.socialAccounts.esia

/** The ESIA (Gosuslugi) step of a link: open ESIA; it hands the code back to the activity. */
object Esia {

    sealed interface State {
        object Content : State
    }

    sealed interface Action {
        object Open : Action
        object Cancel : Action
    }

    sealed interface Effect {
        object Open : Effect
        object Finish : Effect
    }
}
