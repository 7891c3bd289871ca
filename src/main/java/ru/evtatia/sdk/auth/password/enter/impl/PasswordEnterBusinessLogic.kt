/*
 * Password logic: keeps the typed password; on submit checks the process deadline (past it, the
 * expire dialog) and sends the password to the process. A wrong one stays on the field with the
 * tries left; when the service allows no more, the sign-in ends with that failure.
 */
package ru.evtatia.sdk.auth.password.enter.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.password.enter.PasswordEnter.Action
import ru.evtatia.sdk.auth.password.enter.PasswordEnter.Effect
import ru.evtatia.sdk.auth.password.enter.PasswordEnter.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * Reducer of the password screen: each action yields the next state, effects go to showEffect, and
 * showState's result is the next action.
 */
internal class PasswordEnterBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val interactor: AuthInteractor,
) : (State, Action) -> Out<State, Action> {

    /**
     * PasswordChanged builds a new Content, so any error shown under the field is dropped;
     * SendAnalyticsForScreen returns the state unchanged, with no effect and no input.
     */
    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.PasswordChanged -> content(State.Content(action.value))
        is Action.CheckExpiration -> if (!action.expireAt.isAfter(OffsetDateTime.now())) {
            // A deadline at or before now ends the submit here: the field keeps the state's
            // password, not the action's, any error is cleared and the expire dialog opens.
            content(State.Content(state.password), Effect.ShowExpireDialog)
        } else {
            // Progress holds the submitted password, so the Content built after any answer shows
            // that same password.
            Out(State.Progress(action.password)) {
                input {
                    try {
                        Action.PasswordAccepted(interactor.enterPassword(action.processId, action.password))
                    } catch (failure: Failure) {
                        // Only Failure becomes PasswordFailed; other exceptions leave this block.
                        Action.PasswordFailed(failure)
                    }
                }
            }
        }
        is Action.PasswordAccepted -> content(State.Content(state.password), Effect.ShowNextStep(action.step))
        is Action.PasswordFailed -> {
            // error is null when the failure is not a FeatureFailure or carries no error, and that
            // case falls to ShowFailure.
            val error = (action.failure as? FeatureFailure)?.error
            // Example: ErrorInvalidPassword keeps the password with the FeatureFailure shown under
            // the field and raises no effect; ErrorContactTechnicalSupport ends sign-in through
            // FinishWithFailure.
            when (error) {
                is ProcessError.ErrorInvalidPassword, is ProcessError.ErrorInvalidPasswordOrAccount ->
                    content(State.Content(state.password, action.failure as FeatureFailure))
                is ProcessError.ErrorContactTechnicalSupport ->
                    content(State.Content(state.password), Effect.FinishWithFailure(action.failure))
                else -> content(State.Content(state.password), Effect.ShowFailure(action.failure))
            }
        }
        // The fragment starts the recovery on this effect; here the state only becomes Content
        // again.
        Action.PasswordRecovery -> content(State.Content(state.password), Effect.PasswordRecovery)
        Action.RestartProcess -> content(State.Content(state.password), Effect.RestartProcess)
        is Action.SendAnalyticsForScreen -> Out(state)
    }

    private fun content(content: State, effect: Effect? = null): Out<State, Action> = Out(content) {
        if (effect != null) sideEffect { showEffect(effect) }
        input { showState(content) }
    }
}
