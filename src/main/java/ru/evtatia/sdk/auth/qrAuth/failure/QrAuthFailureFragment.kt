/*
 * Shows the QR sign-in failure screen, using a fragment-scoped RuntimeViewModel and the failure
 * passed in the arguments. The controller's effects end the activity's flow: scanning again
 * finishes with RESULT_SCAN_AGAIN, while closing or going back finishes with no result. With no
 * failure argument the value is null, and the screen shows a default text.
 */
package ru.evtatia.sdk.auth.qrAuth.failure

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.AuthActivity
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.qrAuth.failure.impl.QrAuthFailureViewModelFactory
import ru.evtatia.sdk.auth.qrAuth.failure.presentation.QrAuthFailureController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * A QR sign-in failed ([ARG_FAILURE], or none): scanning again ends the flow with
 * [AuthActivity.RESULT_SCAN_AGAIN], closing it with RESULT_CANCELED.
 */
class QrAuthFailureFragment : BaseFragment() {

    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, QrAuthFailureViewModelFactory())
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<QrAuthFailureContract.State, QrAuthFailureContract.Action, QrAuthFailureContract.Effect>
        // getSerializable(String) is deprecated from API 33, hence the suppression; a value of
        // another type throws ClassCastException here.
        val failure = arguments?.getSerializable(ARG_FAILURE) as Failure?
        return fragmentComposeView(requireContext(), null) {
            QrAuthFailureController(viewModel, failure, onBack = { finish(null) }) { effect ->
                when (effect) {
                    QrAuthFailureContract.Effect.CloseScreen -> finish(null)
                    QrAuthFailureContract.Effect.ShowScanScreen -> finish(AuthActivity.RESULT_SCAN_AGAIN)
                }
            }
        }
    }

    companion object {
        const val ARG_FAILURE = "failure"
    }
}
