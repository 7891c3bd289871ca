/*
 * Hosts the outside-service failure screen and ends the flow with no result when its Exit effect
 * arrives or back is pressed.
 */
package ru.evtatia.sdk.auth.oauth.failure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.oauth.failure.impl.OauthFailureViewModelFactory
import ru.evtatia.sdk.auth.oauth.failure.presentation.OauthFailureController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** Sign-in through an outside service failed: leaving ends the flow unsigned. */
class OauthFailureFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, OauthFailureViewModelFactory())
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<OauthFailure.State, OauthFailure.Action, OauthFailure.Effect>
        return fragmentComposeView(requireContext(), null) {
            // The effect callback ignores which effect it got: Exit is the only one, and it
            // finishes the flow the same way back does.
            OauthFailureController(viewModel, showEffect = { finish(null) }, onBack = { finish(null) })
        }
    }
}
