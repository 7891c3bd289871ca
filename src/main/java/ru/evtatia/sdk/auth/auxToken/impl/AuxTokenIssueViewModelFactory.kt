/*
 * Builds the aux-token grant's view model: it loads the user and the application's request for
 * the given token, client and scopes, then issues the token when asked. A failed load leaves the
 * error state; a failed issue is reported as an effect and the request stays shown.
 */
package ru.evtatia.sdk.auth.auxToken.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.auxAuthorization.model.AuxTokenScope
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.auxToken.AuxTokenIssue.Action
import ru.evtatia.sdk.auth.auxToken.AuxTokenIssue.Effect
import ru.evtatia.sdk.auth.auxToken.AuxTokenIssue.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * The token, client id and scopes given here serve only the first load; issuing takes them from
 * the IssueAuxToken action.
 */
class AuxTokenIssueViewModelFactory(
    private val accessToken: String,
    private val authCenterClientId: String,
    private val scopes: List<AuxTokenScope>,
    private val interactor: AuxTokenIssueInteractor,
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; the runtime view model is cast to T. It starts in Loading, with
     * load queued as its first input.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RuntimeViewModel<State, Action, Effect>(
        "AuxTokenIssue",
        { Out(State.Loading) { input { load() } } },
        {
            { state, action ->
                when (action) {
                    is Action.Loaded -> State.Content(action.account, action.applicationInfo, false)
                        .let { Out(it) { input { showState(it) } } }
                    is Action.LoadFailed -> State.Error(action.failure).let { Out(it) { input { showState(it) } } }
                    is Action.IssueAuxToken -> Out(if (state is State.Content) state.copy(isIssuingToken = true) else state) {
                        // Outside Content the state is kept as is while the request still runs; in
                        // Content the flag marks the request as in flight.
                        input {
                            try {
                                Action.Issued(interactor.issue(action.accessToken, action.authCenterClientId, action.scopes))
                            } catch (failure: Failure) {
                                // Only Failure is caught; the interactor already turns other
                                // exceptions into TechnicalFailure.
                                Action.IssueFailed(failure)
                            }
                        }
                    }
                    is Action.Issued -> Out(state) {
                        // The state is left as it was, with isIssuingToken still true, and the
                        // token goes out as an effect.
                        sideEffect { showEffect(Effect.AuxTokenIssued(action.auxToken)) }
                        input(source)
                    }
                    is Action.IssueFailed -> {
                        // Clearing the flag returns Content to how it looked before issuing; the
                        // same state is given to showState and returned.
                        val shown = if (state is State.Content) state.copy(isIssuingToken = false) else state
                        Out(shown) {
                            sideEffect { showEffect(Effect.AuxTokenIssueFailed(action.failure)) }
                            input { showState(shown) }
                        }
                    }
                }
            }
        },
    ) as T

    /**
     * Any load failure becomes LoadFailed, which the reducer turns into the Error state.
     */
    private suspend fun load(): Action = try {
        interactor.load(accessToken, authCenterClientId, scopes).let { Action.Loaded(it.first, it.second) }
    } catch (failure: Failure) {
        Action.LoadFailed(failure)
    }
}
