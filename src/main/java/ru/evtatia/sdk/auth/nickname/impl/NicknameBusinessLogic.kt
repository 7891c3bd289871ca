/*
 * Nickname logic: keeps the typed nickname; Submit sets it on the account (in progress till the
 * answer); a refusal goes out as ShowError, success as NicknameSet.
 */
package ru.evtatia.sdk.auth.nickname.impl

import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.nickname.Nickname.Action
import ru.evtatia.sdk.auth.nickname.Nickname.Effect
import ru.evtatia.sdk.auth.nickname.Nickname.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** Told when a nickname is set. */
fun interface NicknameAnalyticsLogger {
    /**
     * Called synchronously inside the reducer when Saved arrives.
     */
    fun onNicknameSet()
}

/**
 * Reducer for the nickname screen; the analytics logger is optional, and a null logger is skipped.
 */
internal class NicknameBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val interactor: NicknameInteractor,
    private val analyticsLogger: NicknameAnalyticsLogger?,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.NicknameChanged -> show(State.Content(action.value))
        is Action.Submit -> Out(State.Progress(state.newNickname)) {
            // In Progress no showState input runs, so field edits are not read until the save
            // answer arrives.
            input {
                try {
                    // Uses the nickname held in the state when Submit is handled, not a value from
                    // the action.
                    interactor.setNickname(action.accessToken, state.newNickname)
                    Action.Saved
                } catch (failure: Failure) {
                    Action.SaveFailed(failure)
                }
            }
        }
        // The state here is the Progress from Submit, so newNickname is the value that was saved.
        Action.Saved -> {
            analyticsLogger?.onNicknameSet()
            show(State.Content(state.newNickname), Effect.NicknameSet(state.newNickname))
        }
        is Action.SaveFailed -> show(State.Content(state.newNickname), Effect.ShowError(action.failure))
    }

    /**
     * Shared return to content: an optional effect is queued, then the content is shown, and the
     * action it returns becomes the next input.
     */
    private fun show(content: State, effect: Effect? = null): Out<State, Action> = Out(content) {
        if (effect != null) sideEffect { showEffect(effect) }
        input { showState(content) }
    }
}
