package ru.evtatia.sdk.auth.finishing.success.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/**
 * Creates [AuthFinishingSuccess] feature view model.
 *
 * @property interactor implementation of [AuthFinishingSuccessInteractor]
 * @property analyticsLogger implementation of [AuthFinishingAnalyticsLogger] or null
 */
internal class AuthFinishingSuccessViewModelFactory(
    private val interactor: AuthFinishingSuccessInteractor,
    private val analyticsLogger: AuthFinishingAnalyticsLogger?
) : ViewModelProvider.Factory {

    /**
     * Create the feature view model instance.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = RuntimeViewModel<AuthFinishingSuccess.State, AuthFinishingSuccess.Action, AuthFinishingSuccess.Effect>(
            FEATURE,
            {
                // Starts in progress and immediately requests the first action from the dependencies
                Out(AuthFinishingSuccess.State.Progress) {
                    input { showState(state) }
                }
            },
            {
                AuthFinishingSuccessBusinessLogic(
                    showState,
                    showEffect,
                    source,
                    interactor,
                    analyticsLogger
                )
            }
        )

        // Whatever class is requested, this same view model is returned through an unchecked cast,
        // so asking for an incompatible type fails only where the result is used.
        return viewModel as T
    }

    /**
     * Feature properties.
     */
    companion object {
        private const val FEATURE = "AuthFinishingSuccess"
    }
}
