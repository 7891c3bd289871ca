/*
 * Hosts the nickname screen for a signed-in account. It builds the view model with an interactor
 * for the configured service, then passes the access token from its arguments and the screen title
 * to the Compose controller.
 */
package ru.evtatia.sdk.auth.nickname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.nickname.impl.NicknameInteractor
import ru.evtatia.sdk.auth.nickname.impl.NicknameViewModelFactory
import ru.evtatia.sdk.auth.nickname.presentation.NicknameController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** The nickname of the signed-in account ([ARG_ACCESS_TOKEN]); set or declined, the flow ends with the token. */
class NicknameFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, NicknameViewModelFactory(NicknameInteractor(config.serviceUrl), null))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<Nickname.State, Nickname.Action, Nickname.Effect>
        // Throws if the arguments or the token are missing, so the fragment must be opened with
        // ARG_ACCESS_TOKEN set.
        val accessToken = requireArguments().getString(ARG_ACCESS_TOKEN)!!
        return fragmentComposeView(requireContext(), null) {
            // Every effect and back alike end the flow with the same token, so the sign-in result
            // does not depend on whether the nickname was saved.
            NicknameController(
                viewModel = viewModel,
                resourceMapper = resourceMapper,
                title = getString(R.string.auth_nickname_title),
                accessToken = accessToken,
                showEffect = { finish(accessToken) },
                onBack = { finish(accessToken) },
            )
        }
    }

    companion object {
        const val ARG_ACCESS_TOKEN = "accessToken"
    }
}
