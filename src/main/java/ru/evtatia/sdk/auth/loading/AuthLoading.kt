/*
 * Contract of the loading screen, the start of the flow: it starts a process at the sign-in service
 * and hands it on, or shows why it could not.
 */
package ru.evtatia.sdk.auth.loading

import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.Process

object AuthLoading {

    sealed interface State {
        object Progress : State
        data class Error(val failure: Failure) : State
    }

    sealed interface Action {
        object Finish : Action
        data class Load(val shouldLoad: Boolean) : Action
        data class Loaded(val process: Process) : Action
        data class LoadFailed(val failure: Failure) : Action
    }

    sealed interface Effect {
        data class ProcessStarted(val process: Process) : Effect
        object Finish : Effect
    }
}
