/*
 * Loading logic: Load starts a process of the flow's type (the service answers with its id and
 * deadline) and hands it on; a failure shows the error view, whose button loads again or finishes.
 */
package ru.evtatia.sdk.auth.loading.impl

import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.loading.AuthLoading.Action
import ru.evtatia.sdk.auth.loading.AuthLoading.Effect
import ru.evtatia.sdk.auth.loading.AuthLoading.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * Reducer for the loading screen: each call takes the current state and an action and returns the
 * next state with the work to run. The actions its input blocks return come back to this same
 * reducer.
 */
internal class AuthLoadingBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val interactor: AuthInteractor,
    private val processType: ProcessType,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.Load -> if (action.shouldLoad) {
            Out(State.Progress) {
                input {
                    try {
                        // Any Failure from the service becomes LoadFailed; other exceptions are
                        // not caught here.
                        Action.Loaded(interactor.startProcess(processType))
                    } catch (failure: Failure) {
                        Action.LoadFailed(failure)
                    }
                }
            }
        } else {
            // With shouldLoad false nothing is requested; the state stays and the reducer waits on
            // source for the next action.
            Out(state) { input(source) }
        }
        is Action.Loaded -> Out(State.Progress) {
            // The screen stays in Progress while the started process is handed to the fragment,
            // and the next action comes from source.
            sideEffect { showEffect(Effect.ProcessStarted(action.process)) }
            input(source)
        }
        is Action.LoadFailed -> Out(State.Error(action.failure)) { input { showState(State.Error(action.failure)) } }
        // Finish leaves the state as it is and only emits the Finish effect.
        Action.Finish -> Out(state) {
            sideEffect { showEffect(Effect.Finish) }
            input(source)
        }
    }
}
