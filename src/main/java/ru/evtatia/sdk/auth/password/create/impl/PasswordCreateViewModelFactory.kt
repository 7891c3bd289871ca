/*
 * Creates the password-create view model: an empty State is shown first, and a
 * PasswordCreateBusinessLogic wired to the runtime's showState and showEffect and to the given
 * interactor handles every action.
 */
package ru.evtatia.sdk.auth.password.create.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryInteractor
import ru.evtatia.sdk.auth.password.create.PasswordCreate
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/** Builds the new password screen's view model, starting from empty fields. */
class PasswordCreateViewModelFactory(private val interactor: PasswordRecoveryInteractor) : ViewModelProvider.Factory {

    /**
     * modelClass is not read; a RuntimeViewModel is returned under an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>(
            "PasswordCreate",
            { PasswordCreate.State().let { Out(it) { input { showState(it) } } } },
            { PasswordCreateBusinessLogic(showState, showEffect, interactor) },
        ) as T
}
