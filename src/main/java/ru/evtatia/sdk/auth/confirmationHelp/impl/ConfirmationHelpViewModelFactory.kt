/*
 * Builds the ConfirmationHelp view model by passing e the feature name, a lambda that starts from
 * ConfirmationHelp.State.Content, and a lambda that creates ConfirmationHelpBusinessLogic from a()
 * and c().
 */
package ru.evtatia.sdk.auth.confirmationHelp.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.d
import ru.evtatia.sdk.march.e

internal class ConfirmationHelpViewModelFactory : ViewModelProvider.Factory {

    /**
     * The result of e is cast to whatever T the caller asks for, without checking it against
     * modelClass.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return e(
            FEATURE_NAME,
            {
                Out.c.a(ConfirmationHelp.State.Content) {
                    d {
                        this@e.b().invoke(this@a.c())
                    }
                }
            },
            { ConfirmationHelpBusinessLogic(a(), c()) },
        ) as T
    }

    companion object {
        private const val FEATURE_NAME = "ConfirmationHelp"
    }
}
