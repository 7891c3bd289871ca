/*
 * Builds the QR-auth failure screen's ViewModel by giving RuntimeViewModel a feature name, an initial Out in the
 * Content state, and a factory for the business logic.
 */
package ru.evtatia.sdk.auth.qrAuth.failure.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureContract
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

class QrAuthFailureViewModelFactory : ViewModelProvider.Factory {

    companion object {
        /**
         * Feature key passed to RuntimeViewModel as its first argument.
         */
        private const val FEATURE_QR_AUTH_FAILURE = "QrAuthFailure"
    }

    /**
     * modelClass is never read; the view model is cast to whatever T the caller requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RuntimeViewModel(
            FEATURE_QR_AUTH_FAILURE,
            {
                // Initial state waits for the first action derived from the current state
                Out(QrAuthFailureContract.State.Content) {
                    input { showState(state) }
                }
            },
            {
                QrAuthFailureBusinessLogic(showEffect, source)
            }
        ) as T
    }
}
