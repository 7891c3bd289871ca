/*
 * Creates the password screen's view model: an empty Content is shown first, and a
 * PasswordEnterBusinessLogic over the runtime's showState and showEffect and the given interactor
 * handles every action.
 */
package ru.evtatia.sdk.auth.password.enter.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.password.enter.PasswordEnter
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/** Builds the password screen's view model, starting from an empty password. */
class PasswordEnterViewModelFactory(private val interactor: AuthInteractor) : ViewModelProvider.Factory {

    /**
     * modelClass is not read; a RuntimeViewModel is returned under an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<PasswordEnter.State, PasswordEnter.Action, PasswordEnter.Effect>(
            "PasswordEnter",
            { PasswordEnter.State.Content("").let { Out(it) { input { showState(it) } } } },
            { PasswordEnterBusinessLogic(showState, showEffect, interactor) },
        ) as T
}
