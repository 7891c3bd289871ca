package ru.evtatia.sdk.auth.qrAuth.info

import ru.evtatia.sdk.auth.api.model.Failure

/** The QR sign-in request: who asks to sign in; accept or deny it. */
object QrAuthInfo {

    /** The device and application that asked to sign in by the QR code. */
    data class Request(val deviceTitle: String, val applicationTitle: String)

    sealed interface State {
        object Loading : State
        data class Content(val request: Request) : State
        data class Error(val failure: Failure) : State
    }

    sealed interface Action {
        data class LoadInfo(val processId: String) : Action
        data class Accept(val processId: String) : Action
        object Deny : Action
        data class InfoLoaded(val request: Request) : Action
        data class LoadFailed(val failure: Failure) : Action
        object Accepted : Action
    }

    sealed interface Effect {
        object ShowSuccess : Effect
        object CloseScreen : Effect
    }
}
