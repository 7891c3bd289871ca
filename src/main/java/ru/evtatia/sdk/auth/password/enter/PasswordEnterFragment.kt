/*
 * Hosts the password screen for one account in Compose. The view model is built from the
 * fragment's interactor, and the controller gets the process's type, id and deadline with recovery
 * hidden; effects come back to showEffect. A successful login step finishes sign-in with its
 * access token. A failure that allows no more tries opens the finishing-failure screen with the
 * mapped message. A recovery request starts a recovery for the account and, when the graph has
 * that destination, opens the phone confirm screen for its code.
 */
package ru.evtatia.sdk.auth.password.enter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryInteractor
import androidx.navigation.fragment.findNavController
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.LoginStep
import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailureFragment
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.password.enter.impl.PasswordEnterViewModelFactory
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirmFragment.Companion.ARG_CODE_LENGTH
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirmFragment.Companion.ARG_NEXT_AVAILABLE_FROM
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirmFragment.Companion.ARG_PHONE
import ru.evtatia.sdk.auth.password.enter.presentation.PasswordEnterController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** The password step of one account ([ARG_ACCOUNT], found by [ARG_LOGIN]); the right password ends the flow with its token. */
class PasswordEnterFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The unchecked cast restores the type parameters the provider erased.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, PasswordEnterViewModelFactory(interactor))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<PasswordEnter.State, PasswordEnter.Action, PasswordEnter.Effect>
        // Read once, so the composition holds this process value.
        val process = process
        return fragmentComposeView(requireContext(), null) {
            PasswordEnterController(
                viewModel = viewModel,
                config = config,
                showRecovery = false,
                processType = process.processType,
                account = account,
                processId = process.processId,
                expireAt = process.expireAt,
                resourceMapper = resourceMapper,
                onBack = { findNavController().popBackStack() },
                showEffect = ::showEffect,
            )
        }
    }

    /**
     * Read from the arguments on every access and null when no account was passed; inside the
     * recovery's runCatching that null becomes a failed result, so nothing is opened.
     */
    private val account get() = BundleCompat.getParcelable(requireArguments(), ARG_ACCOUNT, Account::class.java)

    private fun showEffect(effect: PasswordEnter.Effect) {
        // A ShowNextStep whose step is not LoginStep.Success is ignored here, and effects not
        // named, such as ShowFailure or ShowExpireDialog, do nothing in this fragment.
        when (effect) {
            is PasswordEnter.Effect.ShowNextStep -> (effect.step as? LoginStep.Success)?.let { finishSignedIn(it.accessToken) }
            is PasswordEnter.Effect.FinishWithFailure -> findNavController().navigate(
                R.id.authFinishingFailureFragment,
                bundleOf(AuthFinishingFailureFragment.ARG_FAILURE to resourceMapper.map(effect.failure)),
            )
            // The recovery of this account's password starts; its code is confirmed on the phone confirm screen.
            PasswordEnter.Effect.PasswordRecovery -> viewLifecycleOwner.lifecycleScope.launch {
                // The call runs in the view's lifecycle scope, so it is cancelled with the view;
                // runCatching turns any thrown error into a null result, and then no screen opens.
                val recovery = runCatching { PasswordRecoveryInteractor(config.serviceUrl).start(process.processId, account!!.id) }
                // Navigation happens only if the current graph holds the phone confirm
                // destination; it passes the recovery result, the typed login as the phone, a code
                // length of RECOVERY_CODE_LENGTH, and the result's expireAt in its string form as
                // the time a new code may be asked for.
                recovery.getOrNull()?.takeIf { findNavController().graph.findNode(R.id.phoneConfirmFragment) != null }
                    ?.let { navigate(R.id.phoneConfirmFragment, it, bundleOf(ARG_PHONE to requireArguments().getString(ARG_LOGIN), ARG_CODE_LENGTH to RECOVERY_CODE_LENGTH, ARG_NEXT_AVAILABLE_FROM to it.expireAt.toString())) }
            }
            PasswordEnter.Effect.RestartProcess -> restart()
            else -> Unit
        }
    }

    companion object {
        /**
         * Key of a Parcelable Account, read through BundleCompat with its class given.
         */
        const val ARG_ACCOUNT = "account"
        /** The login typed; a recovery's code screen names it. */
        const val ARG_LOGIN = "login"
        /** Digits of the code a recovery sends; another code is not asked for within the process. */
        const val RECOVERY_CODE_LENGTH = 6
    }
}
