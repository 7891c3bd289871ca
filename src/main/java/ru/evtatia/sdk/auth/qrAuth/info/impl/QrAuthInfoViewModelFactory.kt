/*
 * Builds the QR auth info view model by handing a feature name, an initial-state block starting at
 * Loading, and a business-logic block wired with the injected interactor to RuntimeViewModel.
 */
package ru.evtatia.sdk.auth.qrAuth.info.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

class QrAuthInfoViewModelFactory(
    private val interactor: QrAuthInfoInteractor
) : ViewModelProvider.Factory {

    companion object {
        private const val FEATURE_NAME = "QrAuthInfo"
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RuntimeViewModel(
            FEATURE_NAME,
            {
                Out(QrAuthInfo.State.Loading) {
                    // Starts from the loading state and runs the first command against it
                    input { showState(state) }
                }
            },
            {
                QrAuthInfoBusinessLogic(showState, showEffect, source, interactor)
            }
        ) as T
    }
}
