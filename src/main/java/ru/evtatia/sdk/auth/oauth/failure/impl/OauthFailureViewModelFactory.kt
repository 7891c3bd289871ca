/*
 * Creates the OAuth failure view model by handing e the feature name and two lambdas: one starting
 * from OauthFailure.State.Content, the other constructing OauthFailureBusinessLogic.
 */
package ru.evtatia.sdk.auth.oauth.failure.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.oauth.failure.OauthFailure
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.d
import ru.evtatia.sdk.march.e

internal class OauthFailureViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = e(
        FEATURE_NAME,
        {
            // The outer receivers are captured by name because the nested lambdas' own receivers
            // shadow this.
            val dependencies = this
            Out.c.a(OauthFailure.State.Content) {
                val builder = this
                d {
                    dependencies.b()(builder.c())
                }
            }
        },
        {
            OauthFailureBusinessLogic(a(), c())
        },
    ) as T

    companion object {
        private const val FEATURE_NAME = "OauthFailure"
    }
}
