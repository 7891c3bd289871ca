/*
 * Reducer for the QR-auth failure screen: given a state and an action, it returns an Out that
 * keeps the state as it is and pairs it with work that passes an effect to showEffect and hands
 * over the source function. Close maps to CloseScreen and RetryScan maps to ShowScanScreen.
 */
package ru.evtatia.sdk.auth.qrAuth.failure.impl

import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureContract
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * The class holds no mutable state of its own, only the two functions it is given.
 */
internal class QrAuthFailureBusinessLogic(
    private val showEffect: suspend (QrAuthFailureContract.Effect) -> Unit,
    private val source: suspend () -> QrAuthFailureContract.Action
) : (QrAuthFailureContract.State, QrAuthFailureContract.Action) -> Out<QrAuthFailureContract.State, QrAuthFailureContract.Action> {

    override fun invoke(
        state: QrAuthFailureContract.State,
        action: QrAuthFailureContract.Action
    ): Out<QrAuthFailureContract.State, QrAuthFailureContract.Action> {
        // This when has no else branch, so a new State subtype stops compilation until a branch
        // for it is added.
        return when (state) {
            is QrAuthFailureContract.State.Content -> {
                handleContentState(state, action)
            }
        }
    }

    private fun handleContentState(
        state: QrAuthFailureContract.State.Content,
        action: QrAuthFailureContract.Action
    ): Out<QrAuthFailureContract.State, QrAuthFailureContract.Action> {
        // Each action emits one effect and then waits for the next action from the source
        return when (action) {
            // Close and RetryScan differ only in the effect they pass; both return the same state
            // object.
            QrAuthFailureContract.Action.Close -> Out(state) {
                sideEffect { showEffect(QrAuthFailureContract.Effect.CloseScreen) }
                input(source)
            }
            QrAuthFailureContract.Action.RetryScan -> Out(state) {
                sideEffect { showEffect(QrAuthFailureContract.Effect.ShowScanScreen) }
                input(source)
            }
        }
    }
}
