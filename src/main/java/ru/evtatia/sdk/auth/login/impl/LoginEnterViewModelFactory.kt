/*
 * Creates the login screen's RuntimeViewModel and wires its reducer to the auth interactor.
 */
package ru.evtatia.sdk.auth.login.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/** Builds the login screen's view model, starting from an empty login. */
class LoginEnterViewModelFactory(private val interactor: AuthInteractor) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; the cast relies on the fragment asking for RuntimeViewModel.
     * showState and showEffect are not fields of this factory; they come from the scope these
     * lambdas run in.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<LoginEnter.State, LoginEnter.Action, LoginEnter.Effect>(
            "LoginEnter",
            { LoginEnter.State.Content("").let { Out(it) { input { showState(it) } } } },
            { LoginEnterBusinessLogic(showState, showEffect, interactor) },
        ) as T
}
