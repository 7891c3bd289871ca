package ru.evtatia.sdk.auth.oauth.failure

/** Sign-in through an outside service failed: the screen only leaves. */
object OauthFailure {

    sealed interface State {
        object Content : State
    }

    sealed interface Action {
        object Exit : Action
    }

    sealed interface Effect {
        object Exit : Effect
    }
}
