/*
 * Builds the ESIA step's RuntimeViewModel. It starts in Content and never leaves it. Each action
 * only turns into an effect: Open becomes the Open effect, and any other action becomes Finish.
 */
package ru.evtatia.sdk.auth.socialAccounts.esia.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.socialAccounts.esia.Esia
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** Builds the ESIA step's view model: Open opens ESIA, Cancel finishes. */
class EsiaViewModelFactory : ViewModelProvider.Factory {

    /**
     * create ignores modelClass and always returns this view model. The caller must therefore ask
     * for RuntimeViewModel and cast it back with the same type parameters, as EsiaActivity does.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<Esia.State, Esia.Action, Esia.Effect>(
            "Esia",
            { Out(Esia.State.Content) { input { showState(Esia.State.Content) } } },
            {
                { state, action ->
                    Out(state) {
                        // The state is passed through unchanged. Cancel, like anything that is not
                        // Open, ends in Finish.
                        sideEffect { showEffect(if (action == Esia.Action.Open) Esia.Effect.Open else Esia.Effect.Finish) }
                        input(source)
                    }
                }
            },
        ) as T
}
