/*
 * Builds the email-entry screen's view model: a RuntimeViewModel named by a feature key that
 * starts in a default Content state and hands actions to EmailEnterBusinessLogic, built with the
 * injected interactor and optional analytics logger.
 */
package ru.evtatia.sdk.auth.email.enter.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

class EmailEnterViewModelFactory(
    private val interactor: BaseEmailEnterInteractor,
    private val analyticsLogger: EmailEnterAnalyticsLogger?
) : ViewModelProvider.Factory {

    /**
     * The result is cast unchecked to the requested T, so this factory suits only requests for
     * this view model type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RuntimeViewModel<EmailEnter.State, EmailEnter.Action, EmailEnter.Effect>(
            FEATURE_EMAIL_ENTER,
            {
                Out(
                    EmailEnter.State.Content()
                ) {
                    // First input: show the state and wait for the first action
                    input { showState(state) }
                }
            },
            {
                // A null analytics logger is passed through as given.
                EmailEnterBusinessLogic(
                    showState,
                    showEffect,
                    source,
                    interactor,
                    analyticsLogger
                )
            }
        ) as T
    }

    companion object {
        /**
         * Feature key given to the runtime view model.
         */
        private const val FEATURE_EMAIL_ENTER = "EmailEnter"
    }
}
