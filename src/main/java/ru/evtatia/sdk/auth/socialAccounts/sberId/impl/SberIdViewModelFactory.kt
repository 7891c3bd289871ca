/*
 * Builds the Sber ID step's RuntimeViewModel. Its initial output shows Content and emits
 * OpenSberDialog, so the access dialog is asked for before any user action. After that, every
 * action keeps the state and only emits an effect: Open for Open, Finish for anything else.
 */
package ru.evtatia.sdk.auth.socialAccounts.sberId.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberId
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** Builds the Sber ID step's view model: it first asks for access; Open opens Sber ID, Cancel finishes. */
class SberIdViewModelFactory : ViewModelProvider.Factory {

    /**
     * create returns this view model whatever class is asked for. SberIdActivity therefore
     * requests RuntimeViewModel and casts it to these type parameters.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<SberId.State, SberId.Action, SberId.Effect>(
            "SberId",
            {
                Out(SberId.State.Content) {
                    sideEffect { showEffect(SberId.Effect.OpenSberDialog) }
                    input { showState(SberId.State.Content) }
                }
            },
            {
                { state, action ->
                    Out(state) {
                        // The state is never changed by an action. Cancel, like anything that is
                        // not Open, becomes Finish.
                        sideEffect { showEffect(if (action == SberId.Action.Open) SberId.Effect.Open else SberId.Effect.Finish) }
                        input(source)
                    }
                }
            },
        ) as T
}
