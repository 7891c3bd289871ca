/*
 * Account choice logic: a picked account goes to the process before its deadline (past it, the
 * expire dialog); its answer leads on. Creating a new account leaves this process.
 */
package ru.evtatia.sdk.auth.select.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.select.SelectAccount.Action
import ru.evtatia.sdk.auth.select.SelectAccount.Effect
import ru.evtatia.sdk.auth.select.SelectAccount.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** The account step of the sign-in service. */
internal typealias SelectAccountInteractor = AuthInteractor

/** Told when the screen is shown. */
internal fun interface SelectAccountAnalyticsLogger {
    fun onScreenShown(processType: ProcessType)
}

/**
 * Reducer: each action gives the next state plus work to run. showState and source supply the next
 * action, and showEffect delivers one-shot effects.
 */
internal class SelectAccountBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val interactor: SelectAccountInteractor,
    private val analyticsLogger: SelectAccountAnalyticsLogger?,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.SelectAccount -> if (action.expireAt != null && !action.expireAt.isAfter(OffsetDateTime.now())) {
            // isAfter is strict, so a deadline equal to now counts as expired too: the dialog is
            // shown and no request is sent.
            content(Effect.ShowExpireDialog)
        } else {
            // Progress while the choice is in flight; the request's outcome returns as the next
            // action.
            Out(State.Progress) {
                input {
                    try {
                        Action.AccountAccepted(interactor.selectAccount(action.processId, action.account.id))
                    } catch (failure: Failure) {
                        // A Failure becomes an action, so the screen goes back to Content and the
                        // failure is passed on as an effect.
                        Action.AccountFailed(failure)
                    }
                }
            }
        }
        is Action.AccountAccepted -> content(Effect.ShowNextStep(action.step))
        is Action.AccountFailed -> content(Effect.ShowFailure(action.failure))
        is Action.CreateNewAccount -> content(Effect.CreateNewAccount(action.userLogin))
        Action.RestartProcess -> content(Effect.RestartProcess)
        is Action.SendAnalyticsForScreen -> Out(state) {
            // With a null logger this does nothing; the state is kept and the next action comes
            // from source.
            sideEffect { analyticsLogger?.onScreenShown(action.processType) }
            input { source() }
        }
    }

    /**
     * Every outcome except the request and the analytics call lands in Content: the effect goes
     * out first, then Content is shown to obtain the next action.
     */
    private fun content(effect: Effect): Out<State, Action> = Out(State.Content) {
        sideEffect { showEffect(effect) }
        input { showState(State.Content) }
    }
}
