package ru.evtatia.sdk.auth.select.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ru.evtatia.sdk.auth.select.SelectAccount
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/**
 * The factory prepares the view model for choosing an account in a multi-account.
 *
 * @param interactor an interactor that is called in business logic on the component side
 * @param analyticsLogger analytics
 */
internal class SelectAccountViewModelFactory(
    private val interactor: SelectAccountInteractor,
    private val analyticsLogger: SelectAccountAnalyticsLogger?
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored and a RuntimeViewModel is always returned, so the cast to T is
     * unchecked and holds only when that type is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RuntimeViewModel<SelectAccount.State, SelectAccount.Action, SelectAccount.Effect>(
            FEATURE_SELECT_ACCOUNT,
            {
                // Starts in Content and at once passes that state to showState.
                Out(SelectAccount.State.Content) {
                    input { showState(state) }
                }
            },
            {
                SelectAccountBusinessLogic(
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
        private const val FEATURE_SELECT_ACCOUNT = "SelectAccount"
    }
}
