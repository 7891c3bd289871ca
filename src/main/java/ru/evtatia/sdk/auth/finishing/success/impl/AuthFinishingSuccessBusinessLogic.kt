/*
 * Successful end logic: an application's request is shown until the user answers; acquire gets the
 * finished process's token, then the token's account is loaded and the flow ends with both. A
 * failed load leaves the error state, from which the same load is tried again.
 */
package ru.evtatia.sdk.auth.finishing.success.impl

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess.Action
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess.Effect
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** Told when the flow ends signed in. */
internal fun interface AuthFinishingAnalyticsLogger {
    fun onFinished(processType: ProcessType)
}

internal class AuthFinishingSuccessBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val interactor: AuthFinishingSuccessInteractor,
    private val analyticsLogger: AuthFinishingAnalyticsLogger?,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.LoadAppInfo -> show(State.AppInfo(action.info))
        is Action.LoadAcquire -> Out(State.Progress) {
            input {
                try {
                    Action.LoadAccount(action.processType, interactor.acquire(action.processId), null)
                } catch (failure: Failure) {
                    Action.LoadFailed(failure, isAccountFailure = false)
                }
            }
        }
        is Action.LoadAccount -> Out(State.Progress) {
            input {
                try {
                    val account = interactor.loadAccount(action.accessToken)
                    analyticsLogger?.onFinished(action.processType)
                    Action.AccountLoaded(account, action.accessToken, action.result)
                } catch (failure: Failure) {
                    Action.LoadFailed(failure, isAccountFailure = true)
                }
            }
        }
        is Action.AccountLoaded -> Out(State.Progress) {
            sideEffect { showEffect(Effect.Finish(action.account, action.accessToken, action.result)) }
            input(source)
        }
        is Action.LoadFailed -> show(State.Error(action.failure, action.isAccountFailure))
    }

    private fun show(state: State): Out<State, Action> = Out(state) { input { showState(state) } }
}
