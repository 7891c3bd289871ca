/*
 * Hosts the no-linked-account screen. It reads the process id and the service's error from the
 * arguments, builds the view model with an interactor for the configured service and hands all of
 * these to the Compose controller. When the controller reports a started process, the flow moves
 * to that process's first step.
 */
package ru.evtatia.sdk.auth.oauth.notFound

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.oauth.notFound.impl.OauthNotFoundInteractor
import ru.evtatia.sdk.auth.oauth.notFound.impl.OauthNotFoundViewModelFactory
import ru.evtatia.sdk.auth.oauth.notFound.presentation.OauthNotFoundController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * Sign-in through an outside service ([ARG_ERROR], what it answered for process [ARG_PROCESS_ID]) found
 * no account: the enrollment or login the service starts goes on at its first step.
 */
class OauthNotFoundFragment : BaseFragment() {

    /**
     * getSerializable(String) is deprecated on newer Android versions; this suppression covers its
     * use below.
     */
    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, OauthNotFoundViewModelFactory(OauthNotFoundInteractor(config.serviceUrl)))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<OauthNotFound.State, OauthNotFound.Action, OauthNotFound.Effect>
        val processId = requireArguments().getString(ARG_PROCESS_ID)!!
        // Throws if the argument is missing or of another type.
        val error = requireArguments().getSerializable(ARG_ERROR) as ErrorOauthAccountNotConnected
        return fragmentComposeView(requireContext(), null) {
            // Without a remote config, a default RemoteConfig is used. Only ShowNextStep acts
            // here; ShowFailure does nothing in this callback.
            OauthNotFoundController(viewModel, processId, error, config.remoteConfig ?: RemoteConfig(), resourceMapper,
                onBack = { finish(null) }) { effect ->
                if (effect is OauthNotFound.Effect.ShowNextStep) navigateToFirstStep(effect.process)
            }
        }
    }

    companion object {
        const val ARG_ERROR = "error"
    }
}
