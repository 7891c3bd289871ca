/*
 * Hosts the QR sign-in request screen. It reads the config and process id from its arguments and
 * builds a view model whose interactor calls the sign-in service with that config. It hands both
 * to a Compose controller, whose effects drive navigation. Success moves to the success fragment
 * and carries the same config along. Closing, like back, finishes the flow with no result.
 */
package ru.evtatia.sdk.auth.qrAuth.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.qrAuth.info.impl.QrAuthInfoInteractor
import ru.evtatia.sdk.auth.qrAuth.info.impl.QrAuthInfoViewModelFactory
import ru.evtatia.sdk.auth.qrAuth.info.presentation.QrAuthInfoController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * The QR sign-in request [ARG_PROCESS_ID] (the code the app scanned), answered with the signed-in user's
 * [ARG_QR_CONFIG]; accepted, it goes on to the success screen, denied or left, the flow ends unsigned.
 */
class QrAuthInfoFragment : BaseFragment() {

    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The double-bang makes a missing config throw at once; the same config is later passed on
        // to the success screen.
        val qrConfig = requireArguments().getParcelable<QrAuthConfig>(ARG_QR_CONFIG)!!
        // ViewModelProvider keeps one instance per fragment, so the factory and its interactor are
        // used only when none exists yet.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, QrAuthInfoViewModelFactory(QrAuthInfoInteractor(qrConfig)))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<QrAuthInfo.State, QrAuthInfo.Action, QrAuthInfo.Effect>
        val processId = requireArguments().getString(ARG_PROCESS_ID)!!
        return fragmentComposeView(requireContext(), null) {
            QrAuthInfoController(viewModel, processId, qrConfig, resourceMapper, onBack = { finish(null) }) { effect ->
                when (effect) {
                    // Only the config travels on, under the key that the success fragment reads it
                    // back with.
                    QrAuthInfo.Effect.ShowSuccess ->
                        findNavController().navigate(R.id.qrAuthSuccessFragment, bundleOf(ARG_QR_CONFIG to qrConfig))
                    QrAuthInfo.Effect.CloseScreen -> finish(null)
                }
            }
        }
    }

    companion object {
        const val ARG_QR_CONFIG = "qrAuthConfig"
    }
}
