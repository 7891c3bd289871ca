/*
 * Hosts the successful end of the flow: it builds the view model over an interactor for the
 * service URL in config, passes the current process and the access token from its arguments to the
 * controller, and turns the Finish effect into finishing with that token; reset and back both
 * finish with null.
 */
package ru.evtatia.sdk.auth.finishing.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.finishing.success.impl.AuthFinishingSuccessInteractor
import ru.evtatia.sdk.auth.finishing.success.impl.AuthFinishingSuccessViewModelFactory
import ru.evtatia.sdk.auth.finishing.success.presentation.AuthFinishingSuccessController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * The flow's successful end: with an access token ([ARG_ACCESS_TOKEN]) its account is loaded, else
 * the finished process gets its token; the flow then ends with the token as its result.
 */
class AuthFinishingSuccessFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The factory and its interactor are used only when no view model is stored yet; the
        // unchecked cast restores the generic types erased from the raw class.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, AuthFinishingSuccessViewModelFactory(AuthFinishingSuccessInteractor(config.serviceUrl), null))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<AuthFinishingSuccess.State, AuthFinishingSuccess.Action, AuthFinishingSuccess.Effect>
        // The process is read once here, so the composition keeps using this value even if the
        // property returns a different one later.
        val process = process
        return fragmentComposeView(requireContext(), null) {
            AuthFinishingSuccessController(
                viewModel = viewModel,
                resourceMapper = resourceMapper,
                processType = process.processType,
                processId = process.processId,
                accessToken = requireArguments().getString(ARG_ACCESS_TOKEN).orEmpty(),
                info = null,
                result = null,
                showEffect = { effect ->
                    when (effect) {
                        is AuthFinishingSuccess.Effect.Finish -> finish(effect.accessToken)
                    }
                },
                onReset = { finish(null) },
                onBack = { finish(null) },
            )
        }
    }

    companion object {
        const val ARG_ACCESS_TOKEN = "accessToken"
    }
}
