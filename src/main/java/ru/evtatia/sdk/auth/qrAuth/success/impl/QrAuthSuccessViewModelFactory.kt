/*
 * Builds the QR sign-in success screen's view model: it shows its one state and turns Close into
 * CloseScreen.
 */
package ru.evtatia.sdk.auth.qrAuth.success.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.qrAuth.success.QrAuthSuccess
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.d
import ru.evtatia.sdk.march.e
import ru.evtatia.sdk.march.g

class QrAuthSuccessViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = e<QrAuthSuccess.State, QrAuthSuccess.Action, QrAuthSuccess.Effect>(
        "QrAuthSuccess",
        { Out.c.a(QrAuthSuccess.State.Content) { d { this@e.b().invoke(this@a.c()) } } },
        {
            { state, action ->
                when (action) {
                    QrAuthSuccess.Action.Close -> Out.c.a(state) {
                        g { this@e.a().invoke(QrAuthSuccess.Effect.CloseScreen) }
                        d(this@e.c())
                    }
                }
            }
        },
    ) as T
}
