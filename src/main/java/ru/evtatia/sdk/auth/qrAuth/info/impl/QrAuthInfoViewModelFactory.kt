/*
 * Builds the QR auth info view model by handing a feature name, an initial-state block starting at
 * Loading, and a business-logic block wired with the injected interactor to the library function
 * e.
 */
package ru.evtatia.sdk.auth.qrAuth.info.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.d
import ru.evtatia.sdk.march.e

class QrAuthInfoViewModelFactory(
    private val interactor: QrAuthInfoInteractor
) : ViewModelProvider.Factory {

    companion object {
        private const val FEATURE_NAME = "QrAuthInfo"
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val model = e(
            FEATURE_NAME,
            {
                Out.c.a(QrAuthInfo.State.Loading) {
                    // Starts from the loading state and runs the first command against it
                    d { this@e.b().invoke(this@a.c()) }
                }
            },
            {
                QrAuthInfoBusinessLogic(b(), a(), c(), interactor)
            }
        )
        // modelClass is never checked, so every request returns this same model, cast without a
        // runtime check.
        return model as T
    }
}
