/*
 * Hosts the failed sign-in screen: it gets the screen's view model, reads the failure text from
 * its arguments and passes both, with the support contacts from config, to the compose controller;
 * going back finishes with null.
 */
package ru.evtatia.sdk.auth.finishing.failure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.finishing.failure.impl.AuthFinishingFailureViewModelFactory
import ru.evtatia.sdk.auth.finishing.failure.presentation.AuthFinishingFailureController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** The sign-in ended with a failure ([ARG_FAILURE], its text); leaving it ends the flow unsigned. */
class AuthFinishingFailureFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewModelProvider works on the raw RuntimeViewModel class, so the generic types are
        // restored by an unchecked cast; the factory, and its showSupportButton = true, is used
        // only when no instance is stored yet.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, AuthFinishingFailureViewModelFactory(showSupportButton = true))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<AuthFinishingFailure.State, AuthFinishingFailure.Action, AuthFinishingFailure.Effect>
        return fragmentComposeView(requireContext(), null) {
            AuthFinishingFailureController(
                viewModel = viewModel,
                supportPhone = config.supportPhone,
                supportEmail = config.supportEmail,
                failure = requireArguments().getString(ARG_FAILURE).orEmpty(),
                onBack = { finish(null) },
            )
        }
    }

    companion object {
        /**
         * Key of the failure text in the arguments; a missing entry is shown as empty text rather
         * than throwing.
         */
        const val ARG_FAILURE = "failure"
    }
}
