/*
 * Builds the QR sign-in success screen's view model: it shows its one state and turns Close into
 * CloseScreen.
 */
package ru.evtatia.sdk.auth.qrAuth.success.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.qrAuth.success.QrAuthSuccess
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * Builds one RuntimeViewModel named "QrAuthSuccess" that starts in Content and shows it. Whatever
 * class is requested, it returns this model cast to that type.
 */
class QrAuthSuccessViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RuntimeViewModel<QrAuthSuccess.State, QrAuthSuccess.Action, QrAuthSuccess.Effect>(
        "QrAuthSuccess",
        { Out(QrAuthSuccess.State.Content) { input { showState(state) } } },
        {
            { state, action ->
                when (action) {
                    // Close keeps the state, emits CloseScreen as a side effect, then takes the
                    // next action from source.
                    QrAuthSuccess.Action.Close -> Out(state) {
                        sideEffect { showEffect(QrAuthSuccess.Effect.CloseScreen) }
                        input(source)
                    }
                }
            }
        },
    ) as T
}
