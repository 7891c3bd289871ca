package ru.evtatia.sdk.auth.socialAccounts.esia.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.socialAccounts.esia.Esia
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.d
import ru.evtatia.sdk.march.g

/** Builds the ESIA step's view model: Open opens ESIA, Cancel finishes. */
class EsiaViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<Esia.State, Esia.Action, Esia.Effect>(
            "Esia",
            { Out(Esia.State.Content) { d { showState(Esia.State.Content) } } },
            {
                { state, action ->
                    Out(state) {
                        g { showEffect(if (action == Esia.Action.Open) Esia.Effect.Open else Esia.Effect.Finish) }
                        d(source)
                    }
                }
            },
        ) as T
}
