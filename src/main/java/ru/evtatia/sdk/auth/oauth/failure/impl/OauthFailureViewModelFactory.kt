/*
 * Creates the OAuth failure view model by handing RuntimeViewModel the feature name and two lambdas: one starting
 * from OauthFailure.State.Content, the other constructing OauthFailureBusinessLogic.
 */
package ru.evtatia.sdk.auth.oauth.failure.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.oauth.failure.OauthFailure
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

internal class OauthFailureViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RuntimeViewModel(
        FEATURE_NAME,
        {
            Out(OauthFailure.State.Content) {
                input {
                    showState(state)
                }
            }
        },
        {
            OauthFailureBusinessLogic(showEffect, source)
        },
    ) as T

    companion object {
        private const val FEATURE_NAME = "OauthFailure"
    }
}
