package ru.evtatia.sdk.auth.qrAuth.failure

/** The QR-login failure screen: retry the scan or close. */
object QrAuthFailureContract {

    sealed interface State {
        object Content : State
    }

    sealed interface Action {
        object Close : Action
        object RetryScan : Action
    }

    sealed interface Effect {
        object CloseScreen : Effect
        object ShowScanScreen : Effect
    }
}
