/*
 * Opens the sign-in flow. It reads whether registration is forced, builds the loading view model
 * for that process type and hosts its Compose controller. The controller reports effects back to
 * showEffect, which either moves to the new process's first step or ends the flow with no result.
 */
package ru.evtatia.sdk.auth.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.loading.impl.AuthLoadingViewModelFactory
import ru.evtatia.sdk.auth.loading.presentation.AuthLoadingController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** The flow's start: starts a login process, or a registration one when forced. */
class AuthLoadingFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments or a missing key both read as false, so the process type defaults to
        // LOGIN.
        val forcedRegistration = arguments?.getBoolean("isForcedRegistration") == true
        val processType = if (forcedRegistration) ProcessType.ENROLLMENT else ProcessType.LOGIN
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, AuthLoadingViewModelFactory(interactor, processType, true))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<AuthLoading.State, AuthLoading.Action, AuthLoading.Effect>
        return fragmentComposeView(requireContext(), null) {
            // Back ends the flow with no result, the same way the Finish effect does.
            AuthLoadingController(viewModel, resourceMapper, true, ::showEffect, onBack = { finish(null) })
        }
    }

    private fun showEffect(effect: AuthLoading.Effect) {
        when (effect) {
            is AuthLoading.Effect.ProcessStarted -> navigateToFirstStep(effect.process)
            AuthLoading.Effect.Finish -> finish(null)
        }
    }
}
