/*
 * Hosts the "didn't get the code?" help as a Compose view. It takes the runtime view model built
 * by ConfirmationHelpViewModelFactory and hands it to ConfirmationHelpController, together with
 * the title and description from string resources. The back arrow pops this screen off the
 * navigation back stack.
 */
package ru.evtatia.sdk.auth.confirmationHelp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.confirmationHelp.impl.ConfirmationHelpViewModelFactory
import ru.evtatia.sdk.auth.confirmationHelp.presentation.ConfirmationHelpController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** "Didn't get the code?": what to check, and the support page. */
class ConfirmationHelpFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewModelProvider only knows the raw RuntimeViewModel class, so the cast gives it the
        // help's State, Action and Effect types.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, ConfirmationHelpViewModelFactory())
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<ConfirmationHelp.State, ConfirmationHelp.Action, ConfirmationHelp.Effect>
        return fragmentComposeView(requireContext(), null) {
            // isFeedback is true here, and ConfirmationHelpScreen shows the support button only
            // when it is set.
            ConfirmationHelpController(
                viewModel = viewModel,
                title = getString(R.string.auth_confirmation_help_title),
                description = getString(R.string.auth_confirmation_help_description),
                isFeedback = true,
                onBack = { findNavController().popBackStack() },
            )
        }
    }
}
