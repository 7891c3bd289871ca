/*
 * Holds the help screen's reducer: from the current state and an action it returns the next state,
 * with the work the runtime runs after it.
 */
package ru.evtatia.sdk.auth.confirmationHelp.impl

import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp.Action
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp.Effect
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** The help's only logic: the support button shows the support page. */
internal class ConfirmationHelpBusinessLogic(
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        // The state stays as it is. The support page is asked for as a side effect, and the logic
        // then waits on source for the next action.
        Action.ShowSupport -> Out(state) {
            sideEffect { showEffect(Effect.ShowSupport) }
            input(source)
        }
    }
}
