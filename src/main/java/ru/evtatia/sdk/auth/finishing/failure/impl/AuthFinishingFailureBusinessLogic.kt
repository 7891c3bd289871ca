/*
 * Reduces the failure screen's actions: each of the four actions maps to exactly one effect, and
 * the state is returned unchanged.
 */
package ru.evtatia.sdk.auth.finishing.failure.impl

import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailure.Action
import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailure.Effect
import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailure.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** Each action of the failure screen becomes its effect; the state stays. */
internal class AuthFinishingFailureBusinessLogic(
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> {
        val effect = when (action) {
            Action.OpenContacts -> Effect.ShowContactsDialog
            Action.Confirm -> Effect.Finish
            Action.OpenEmail -> Effect.SendEmail
            Action.OpenPhone -> Effect.CallPhone
        }
        // The effect is emitted as a side effect, then the loop waits on source for the next
        // action; for example Confirm yields Finish while the state stays as it was.
        return Out(state) {
            sideEffect { showEffect(effect) }
            input { source() }
        }
    }
}
