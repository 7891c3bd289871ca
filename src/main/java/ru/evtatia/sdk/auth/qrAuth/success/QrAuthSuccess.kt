package ru.evtatia.sdk.auth.qrAuth.success

/** The QR sign-in went through: the screen says so and closes. */
object QrAuthSuccess {

    sealed interface State {
        object Content : State
    }

    sealed interface Action {
        object Close : Action
    }

    sealed interface Effect {
        object CloseScreen : Effect
    }
}
