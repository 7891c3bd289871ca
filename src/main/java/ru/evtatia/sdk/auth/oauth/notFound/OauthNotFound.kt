package ru.evtatia.sdk.auth.oauth.notFound

import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.Process

/** Sign-in through an outside service found no linked account: register or sign in another way. */
object OauthNotFound {

    sealed interface State {
        object Content : State
        object RegistrationProgress : State
        object LoginProgress : State
    }

    sealed interface Action {
        data class StartRegistration(val processId: String) : Action
        data class StartLogin(val processId: String) : Action
        data class Started(val process: Process) : Action
        data class StartFailed(val failure: Failure) : Action
    }

    sealed interface Effect {
        data class ShowFailure(val failure: Failure) : Effect
        /** The service started [process] (an enrollment or a login) for the outside account. */
        data class ShowNextStep(val process: Process) : Effect
    }
}
