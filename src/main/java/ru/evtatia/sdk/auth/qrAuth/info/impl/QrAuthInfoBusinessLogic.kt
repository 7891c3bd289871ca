/*
 * Reducer for the QR sign-in request screen: loads the request, then accepts it (success effect) or
 * denies it (close effect). A failed load leaves the error state, from which LoadInfo tries again; a
 * failed accept is thrown to the view model, which reports it, and the request stays shown.
 */
package ru.evtatia.sdk.auth.qrAuth.info.impl

import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo.Action
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo.Effect
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

internal class QrAuthInfoBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val interactor: QrAuthInfoInteractor,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.LoadInfo -> Out(State.Loading) {
            input {
                try {
                    Action.InfoLoaded(interactor.loadInfo(action.processId))
                } catch (failure: Failure) {
                    Action.LoadFailed(failure)
                }
            }
        }
        is Action.InfoLoaded -> show(State.Content(action.request))
        is Action.LoadFailed -> show(State.Error(action.failure))
        is Action.Accept -> Out(state) {
            input {
                interactor.accept(action.processId)
                Action.Accepted
            }
        }
        Action.Accepted -> effect(state, Effect.ShowSuccess)
        Action.Deny -> effect(state, Effect.CloseScreen)
    }

    private fun show(state: State): Out<State, Action> = Out(state) { input { showState(state) } }

    private fun effect(state: State, effect: Effect): Out<State, Action> = Out(state) {
        sideEffect { showEffect(effect) }
        input(source)
    }
}
