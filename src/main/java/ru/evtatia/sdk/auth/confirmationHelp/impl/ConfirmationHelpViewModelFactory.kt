/*
 * Builds the ConfirmationHelp view model from the feature name, a lambda that starts from
 * ConfirmationHelp.State.Content, and a lambda that creates ConfirmationHelpBusinessLogic from
 * showEffect and source.
 */
package ru.evtatia.sdk.auth.confirmationHelp.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

internal class ConfirmationHelpViewModelFactory : ViewModelProvider.Factory {

    /**
     * The view model is cast to whatever T the caller asks for, without checking it against
     * modelClass.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RuntimeViewModel(
            FEATURE_NAME,
            {
                Out(ConfirmationHelp.State.Content) {
                    input {
                        showState(state)
                    }
                }
            },
            { ConfirmationHelpBusinessLogic(showEffect, source) },
        ) as T
    }

    companion object {
        private const val FEATURE_NAME = "ConfirmationHelp"
    }
}
