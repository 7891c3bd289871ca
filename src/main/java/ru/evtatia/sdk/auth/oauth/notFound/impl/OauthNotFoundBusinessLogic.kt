/*
 * Reducer of the "no linked account" screen: registration or login starts a process of that kind
 * at the service and hands it on; a failure is shown and the
 * buttons come back.
 */
package ru.evtatia.sdk.auth.oauth.notFound.impl

import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.Process
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound.Action
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound.Effect
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * Reducer for the no-linked-account screen. Each start sends the process id it was given, and the
 * two progress states tell registration apart from login.
 */
internal class OauthNotFoundBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val interactor: OauthNotFoundInteractor,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.StartRegistration -> start(State.RegistrationProgress) { interactor.startRegistration(action.processId) }
        is Action.StartLogin -> start(State.LoginProgress) { interactor.startLogin(action.processId) }
        is Action.Started -> content(Effect.ShowNextStep(action.process))
        is Action.StartFailed -> content(Effect.ShowFailure(action.failure))
    }

    /**
     * Enters the given progress state with no showState input, so the buttons are not read until
     * the service answers. A Failure becomes StartFailed; any other exception is not caught.
     */
    private fun start(progress: State, block: suspend () -> Process): Out<State, Action> = Out(progress) {
        input {
            try {
                Action.Started(block())
            } catch (failure: Failure) {
                Action.StartFailed(failure)
            }
        }
    }

    /**
     * Both outcomes return to Content: the effect is queued, then Content is shown, and the action
     * it returns becomes the next input.
     */
    private fun content(effect: Effect): Out<State, Action> = Out(State.Content) {
        sideEffect { showEffect(effect) }
        input { showState(State.Content) }
    }
}
