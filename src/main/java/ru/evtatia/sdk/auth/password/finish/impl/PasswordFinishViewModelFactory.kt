/*
 * Creates the password-set view model: the single Login state is shown first, and its reducer
 * never changes the state.
 */
package ru.evtatia.sdk.auth.password.finish.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.password.finish.PasswordFinish
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** Builds the password-set screen's view model: Login goes on as the Login effect. */
class PasswordFinishViewModelFactory : ViewModelProvider.Factory {

    /**
     * modelClass is not read; a RuntimeViewModel is returned under an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<PasswordFinish.State, PasswordFinish.Action, PasswordFinish.Effect>(
            "PasswordFinish",
            { Out(PasswordFinish.State.Login) { input { showState(PasswordFinish.State.Login) } } },
            {
                { state, action ->
                    Out(state) {
                        // Only Login raises the effect; SendAnalyticsForScreen passes through with
                        // no effect.
                        if (action == PasswordFinish.Action.Login) sideEffect { showEffect(PasswordFinish.Effect.Login) }
                        input(source)
                    }
                }
            },
        ) as T
}
