/*
 * Builds the loading screen's view model; it loads at once.
 */
package ru.evtatia.sdk.auth.loading.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.loading.AuthLoading
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/**
 * Produces the loading screen's RuntimeViewModel for one process type. shouldLoad goes into the
 * first Load action, so passing false starts no process until another Load arrives.
 */
class AuthLoadingViewModelFactory(
    private val interactor: AuthInteractor,
    private val processType: ProcessType,
    private val shouldLoad: Boolean,
) : ViewModelProvider.Factory {

    /**
     * The requested modelClass is not checked; the cast holds because the fragments ask for
     * RuntimeViewModel. The initial Out shows Progress and feeds Load(shouldLoad) straight in.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<AuthLoading.State, AuthLoading.Action, AuthLoading.Effect>(
            "AuthLoading",
            { Out(AuthLoading.State.Progress) { input { AuthLoading.Action.Load(shouldLoad) } } },
            { AuthLoadingBusinessLogic(showState, showEffect, source, interactor, processType) },
        ) as T
}
