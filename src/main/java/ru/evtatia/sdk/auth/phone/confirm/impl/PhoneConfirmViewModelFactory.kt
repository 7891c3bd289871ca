/*
 * Builds the SMS code screen's view model; it starts with the code sent by the phone step.
 */
package ru.evtatia.sdk.auth.phone.confirm.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryInteractor
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirm
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/**
 * Creates a RuntimeViewModel named "PhoneConfirm" whatever class is requested; the unchecked cast
 * holds only when the caller asks for a RuntimeViewModel.
 */
internal class PhoneConfirmViewModelFactory(
    private val interactor: AuthInteractor,
    private val recovery: PasswordRecoveryInteractor,
    private val analyticsLogger: PhoneConfirmAnalyticsLogger?,
) : ViewModelProvider.Factory {

    /**
     * The start state is an empty Content that is rendered at once. The second lambda builds the
     * reducer bound to the runtime's showState, showEffect and source.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<PhoneConfirm.State, PhoneConfirm.Action, PhoneConfirm.Effect>(
            "PhoneConfirm",
            { Out(PhoneConfirm.State.Content()) { input { showState(state) } } },
            { PhoneConfirmBusinessLogic(showState, showEffect, source, interactor, recovery, analyticsLogger) },
        ) as T
}
