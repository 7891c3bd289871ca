/*
 * Builds one RuntimeViewModel for the no-account screen. Its first step shows Content and waits
 * for the next action. Each later action goes to an OauthNotFoundBusinessLogic, which gets the
 * model's showState and showEffect plus the interactor.
 */
package ru.evtatia.sdk.auth.oauth.notFound.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/** Builds the "no linked account" screen's view model, starting with both buttons ready. */
class OauthNotFoundViewModelFactory(private val interactor: OauthNotFoundInteractor) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked, so the caller must ask for RuntimeViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<OauthNotFound.State, OauthNotFound.Action, OauthNotFound.Effect>(
            "OauthNotFound",
            { Out(OauthNotFound.State.Content) { input { showState(OauthNotFound.State.Content) } } },
            { OauthNotFoundBusinessLogic(showState, showEffect, interactor) },
        ) as T
}
