/*
 * Login logic: keeps the typed login; on submit checks the process deadline (past it, the expire
 * dialog) and sends the login to the process; the answer leads on or shows its failure.
 */
package ru.evtatia.sdk.auth.login.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.login.LoginEnter.Action
import ru.evtatia.sdk.auth.login.LoginEnter.Effect
import ru.evtatia.sdk.auth.login.LoginEnter.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * Reducer for the login screen. Every state carries the typed login in value, so the login
 * survives the round trip to the service.
 */
internal class LoginEnterBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val interactor: AuthInteractor,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.LoginChanged -> content(action.value)
        is Action.CheckExpiration -> if (!action.expireAt.isAfter(OffsetDateTime.now())) {
            // The process counts as expired when its deadline is now or past. With expireAt at
            // 10:00:00 and now at 10:00:00, isAfter is false, so only the expire dialog shows and
            // no request is sent.
            content(state.value, Effect.ShowExpireDialog)
        } else {
            // Progress keeps the value but has no showState input, so nothing the user does is
            // read until the service answers.
            Out(State.Progress(state.value)) {
                input {
                    try {
                        // Sends the login held in the state at submit time, not one carried by the
                        // action.
                        Action.LoginAccepted(interactor.enterLogin(action.processId, state.value))
                    } catch (failure: Failure) {
                        Action.LoginFailed(failure)
                    }
                }
            }
        }
        is Action.LoginAccepted -> content(state.value, Effect.ShowNextStep(state.value, action.step))
        is Action.LoginFailed -> content(state.value, Effect.ShowFailure(action.failure))
        Action.RestartProcess -> content(state.value, Effect.RestartProcess)
    }

    /**
     * Every result except Progress ends here: the screen goes back to Content with the value, an
     * optional effect is queued, and the view is shown again.
     */
    private fun content(value: String, effect: Effect? = null): Out<State, Action> {
        val content = State.Content(value)
        return Out(content) {
            if (effect != null) sideEffect { showEffect(effect) }
            input { showState(content) }
        }
    }
}
