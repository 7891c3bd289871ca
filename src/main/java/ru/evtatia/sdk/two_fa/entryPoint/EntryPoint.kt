/*
 * Declares the states, actions and effects for loading an authentication context at the start of a
 * two-factor process; these types only hold data, so transitions between them are made by code
 * that uses them.
 */
package ru.evtatia.sdk.two_fa.entryPoint

import ru.evtatia.sdk.two_fa.domain.AuthContext
import ru.evtatia.sdk.two_fa.domain.SessionType
import ru.evtatia.sdk.two_fa.exception.Failure

object EntryPoint {

    interface State {
        data class Init(val processId: String) : State
        data class InitialError(val processId: String, val failure: Failure) : State
    }

    sealed interface Action {
        object LoadingContext : Action {
            /**
             * Returns just the simple class name, so logs show "LoadingContext" instead of the
             * default class name with a hash code.
             */
            override fun toString(): String = LoadingContext::class.java.simpleName
        }
        object RestartLoadingContext : Action {
            override fun toString(): String = RestartLoadingContext::class.java.simpleName
        }
        data class LoadingContextSuccess(val context: AuthContext) : Action
        data class LoadingContextFailed(val failure: Failure) : Action
    }

    sealed interface Effect {
        data class ShowFailure(val failure: Failure) : Effect
        data class NavigateToConfirmation(val availableSessionOptions: List<SessionType>) : Effect
    }
}
