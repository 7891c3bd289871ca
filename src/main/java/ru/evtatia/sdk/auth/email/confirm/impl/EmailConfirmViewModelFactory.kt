/*
 * Builds the e-mail code screen's view model; it starts with the code sent by the e-mail step.
 */
package ru.evtatia.sdk.auth.email.confirm.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/**
 * Builds the runtime of the e-mail code screen. It starts from an empty Content state, which is
 * shown to the screen, and every later action goes to EmailConfirmBusinessLogic with the given
 * interactor and analytics logger.
 */
internal class EmailConfirmViewModelFactory(
    private val interactor: AuthInteractor,
    private val analyticsLogger: EmailConfirmAnalyticsLogger?,
) : ViewModelProvider.Factory {

    /**
     * Whatever class is asked for, a RuntimeViewModel is built and cast to the requested type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<EmailConfirm.State, EmailConfirm.Action, EmailConfirm.Effect>(
            "EmailConfirm",
            { Out(EmailConfirm.State.Content()) { input { showState(state) } } },
            { EmailConfirmBusinessLogic(showState, showEffect, source, interactor, analyticsLogger) },
        ) as T
}
