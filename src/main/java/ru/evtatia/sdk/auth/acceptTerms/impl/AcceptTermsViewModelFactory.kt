/*
 * Builds the accept-terms view model: Accept sends the acceptance to the process (in progress till
 * the answer), then the next step or the failure goes out as an effect.
 */
package ru.evtatia.sdk.auth.acceptTerms.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms.Action
import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms.Effect
import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms.State
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryInteractor
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * ViewModelProvider keeps the built model across configuration changes, so a later factory and its
 * interactor are not used while that model lives.
 */
class AcceptTermsViewModelFactory(private val interactor: PasswordRecoveryInteractor) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; the model is cast to whatever T the caller asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RuntimeViewModel<State, Action, Effect>(
        "AcceptTerms",
        { State.Content(false).let { Out(it) { input { showState(it) } } } },
        {
            { state, action ->
                val content = State.Content(false)
                // Every branch but SendAnalyticsForScreen leaves a Content with progress off; that
                // one keeps the current state.
                when (action) {
                    is Action.Accept -> Out(State.Content(true)) {
                        input {
                            // Only Failure is turned into AcceptFailed; acceptTerms returns the
                            // step name that Accepted carries.
                            try {
                                Action.Accepted(interactor.acceptTerms(action.processId))
                            } catch (failure: Failure) {
                                Action.AcceptFailed(failure)
                            }
                        }
                    }
                    is Action.Accepted -> Out(content) {
                        // The step goes out untouched; the fragment navigates on it without
                        // reading it.
                        sideEffect { showEffect(Effect.ShowNextStep(action.step)) }
                        input { showState(content) }
                    }
                    is Action.AcceptFailed -> Out(content) {
                        // The failure goes out as an effect while the state drops progress, so the
                        // button can be pressed again.
                        sideEffect { showEffect(Effect.ShowError(action.failure)) }
                        input { showState(content) }
                    }
                    is Action.SendAnalyticsForScreen -> Out(state) { input(source) }
                }
            }
        },
    ) as T
}
