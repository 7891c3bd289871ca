/*
 * Builds the wait-confirmation sheet's view model: it shows the deadline and closes the sheet once
 * the deadline has passed.
 */
package ru.evtatia.sdk.auth.waitConfirm.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.delay
import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.waitConfirm.WaitConfirmation
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * Each view model it creates is bound to the single deadline given here.
 */
internal class WaitConfirmationViewModelFactory(private val estimation: OffsetDateTime) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<WaitConfirmation.State, WaitConfirmation.Action, WaitConfirmation.Effect>(
            "WaitConfirmation",
            {
                // The first state shows the deadline and starts one input that waits until then.
                Out(WaitConfirmation.State.Content(estimation)) {
                    input {
                        // The wait runs from now to the deadline and is clamped at zero. A
                        // deadline 90 s ahead waits 90 000 ms; one already past waits 0 ms, so
                        // TimeIsUp fires at once.
                        delay(Duration.between(OffsetDateTime.now(), estimation).toMillis().coerceAtLeast(0))
                        WaitConfirmation.Action.TimeIsUp
                    }
                }
            },
            {
                { state, _ ->
                    Out(state) {
                        // The reducer ignores which action arrived and keeps the state; TimeIsUp
                        // is the only action, and it emits Close.
                        sideEffect { showEffect(WaitConfirmation.Effect.Close) }
                        input(source)
                    }
                }
            },
        ) as T
}
