/*
 * Shows the accept-terms step for the current process and moves to the password-finish step once
 * the service accepts.
 */
package ru.evtatia.sdk.auth.acceptTerms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.impl.AcceptTermsViewModelFactory
import ru.evtatia.sdk.auth.acceptTerms.presentation.AcceptTermsController
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryInteractor
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** The process's terms to accept; then the password-set screen. */
class AcceptTermsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The factory ignores the requested class, so asking for RuntimeViewModel and casting to
        // the AcceptTerms type arguments recovers the model it built.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, AcceptTermsViewModelFactory(PasswordRecoveryInteractor(config.serviceUrl)))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<AcceptTerms.State, AcceptTerms.Action, AcceptTerms.Effect>
        // Read once so the controller's values and the navigation lambda share the same process.
        val process = process
        return fragmentComposeView(requireContext(), null) {
            // Only ShowNextStep navigates, and always to the password-finish screen whatever step
            // it names; back restarts the flow.
            AcceptTermsController(
                viewModel = viewModel,
                config = config,
                resourceMapper = resourceMapper,
                processType = process.processType,
                processId = process.processId,
                showEffect = { if (it is AcceptTerms.Effect.ShowNextStep) navigate(R.id.passwordFinishFragment, process) },
                onBack = { restart() },
            )
        }
    }
}
