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
import ru.evtatia.sdk.march.d
import ru.evtatia.sdk.march.g

/** The account step of the sign-in service. */
internal typealias SelectAccountInteractor = AuthInteractor

/** Told when the screen is shown. */
internal fun interface SelectAccountAnalyticsLogger {
    fun onScreenShown(processType: ProcessType)
}

internal class SelectAccountBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val interactor: SelectAccountInteractor,
    private val analyticsLogger: SelectAccountAnalyticsLogger?,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.SelectAccount -> if (action.expireAt != null && !action.expireAt.isAfter(OffsetDateTime.now())) {
            content(Effect.ShowExpireDialog)
        } else {
            Out(State.Progress) {
                d {
                    try {
                        Action.AccountAccepted(interactor.selectAccount(action.processId, action.account.id))
                    } catch (failure: Failure) {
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
            g { analyticsLogger?.onScreenShown(action.processType) }
            d { source() }
        }
    }

    private fun content(effect: Effect): Out<State, Action> = Out(State.Content) {
        g { showEffect(effect) }
        d { showState(State.Content) }
    }
}
