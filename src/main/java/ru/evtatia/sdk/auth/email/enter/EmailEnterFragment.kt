/*
 * Hosts the e-mail step of registration. It builds the view model without an analytics logger,
 * passes the process and the flow's config and remote config to EmailEnterController, and acts on
 * the effects that leave the screen. An accepted address opens the code screen with the address,
 * code length and resend time the service returned. A restart begins the flow again.
 */
package ru.evtatia.sdk.auth.email.enter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.email.confirm.EmailConfirmFragment
import ru.evtatia.sdk.auth.email.enter.impl.EmailEnterViewModelFactory
import ru.evtatia.sdk.auth.email.enter.presentation.EmailEnterController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** Registration's e-mail, which then gets a code; remote texts when the flow has a remote config. */
class EmailEnterFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast gives the generic RuntimeViewModel this screen's contract types.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, EmailEnterViewModelFactory(interactor, null))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<EmailEnter.State, EmailEnter.Action, EmailEnter.Effect>
        // Read once here, because the process getter parses the arguments bundle on every call.
        val process = process
        return fragmentComposeView(requireContext(), null) {
            // Without a remote config, a default RemoteConfig is passed instead, so the controller
            // always gets one.
            EmailEnterController(
                viewModel = viewModel,
                config = config,
                remoteConfig = config.remoteConfig ?: RemoteConfig(),
                // The remote texts replace the screen's own only where the remote config gives them all.
                useRemoteTitles = config.remoteConfig?.run { listOf(emailEnterScreenTitle, emailEnterScreenSubtitle, emailEnterActionText).all { it != null } } == true,
                resourceMapper = resourceMapper,
                initialEmail = null,
                processType = process.processType,
                processId = process.processId,
                time = process.expireAt,
                showEffect = ::showEffect,
                onBack = { findNavController().popBackStack() },
            )
        }
    }

    private fun showEffect(effect: EmailEnter.Effect) {
        // ShowFailure and ShowExpireDialog are not handled here and fall to else.
        // nextAvailableFrom is passed on as the service returned it, and EmailConfirmFragment
        // parses it with OffsetDateTime.parse.
        when (effect) {
            is EmailEnter.Effect.ShowEmailConfirm -> navigate(
                R.id.emailConfirmFragment,
                process,
                bundleOf(
                    EmailConfirmFragment.ARG_EMAIL to effect.process.email,
                    EmailConfirmFragment.ARG_CODE_LENGTH to effect.process.codeLength,
                    EmailConfirmFragment.ARG_NEXT_AVAILABLE_FROM to effect.process.nextAvailableFrom,
                ),
            )
            // restart pops back to the loading screen, clearing every step of the current process.
            EmailEnter.Effect.RestartProcess -> restart()
            else -> Unit
        }
    }
}
