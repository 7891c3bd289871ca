/*
 * Builds the view model for the auth-finishing failure feature. `create` ignores `modelClass` and
 * always returns a `RuntimeViewModel` named by a constant feature key. Its first lambda sets the
 * initial `Content` state from `showSupportButton` and passes each state to `showState`. Its
 * second lambda builds `AuthFinishingFailureBusinessLogic` from `showEffect` and `source`.
 */
package ru.evtatia.sdk.auth.finishing.failure.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailure
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

internal class AuthFinishingFailureViewModelFactory(
    private val showSupportButton: Boolean
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RuntimeViewModel<AuthFinishingFailure.State, AuthFinishingFailure.Action, AuthFinishingFailure.Effect>(
            FEATURE_AUTH_FINISH_FAILURE,
            {
                Out(AuthFinishingFailure.State.Content(showSupportButton)) {
                    input { showState(state) }
                }
            },
            {
                AuthFinishingFailureBusinessLogic(showEffect, source)
            }
        ) as T
    }

    companion object {
        private const val FEATURE_AUTH_FINISH_FAILURE = "AuthFinishingFailure"
    }
}
