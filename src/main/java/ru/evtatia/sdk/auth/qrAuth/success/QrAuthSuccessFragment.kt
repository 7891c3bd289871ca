/*
 * Hosts the QR sign-in success screen: it builds the view model and hands it to a Compose
 * controller, together with the config passed on from the request screen. The back action and any
 * effect from the controller both finish the flow with RESULT_OK, so either way out of this screen
 * reports success.
 */
package ru.evtatia.sdk.auth.qrAuth.success

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfoFragment
import ru.evtatia.sdk.auth.qrAuth.success.impl.QrAuthSuccessViewModelFactory
import ru.evtatia.sdk.auth.qrAuth.success.presentation.QrAuthSuccessController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** The QR sign-in went through; closing it ends the flow with RESULT_OK. */
class QrAuthSuccessFragment : BaseFragment() {

    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, QrAuthSuccessViewModelFactory())
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<QrAuthSuccess.State, QrAuthSuccess.Action, QrAuthSuccess.Effect>
        // Read without a double-bang, so a missing config gives null instead of throwing.
        val qrConfig = arguments?.getParcelable<QrAuthConfig>(QrAuthInfoFragment.ARG_QR_CONFIG)
        return fragmentComposeView(requireContext(), null) {
            QrAuthSuccessController(viewModel, qrConfig, onBack = { finish(Activity.RESULT_OK) }) { finish(Activity.RESULT_OK) }
        }
    }
}
