/*
 * Hosts the account choice. It builds the view model over the base fragment's interactor, reads
 * the found accounts and the login from its arguments, and hands them with the process to a
 * Compose controller. Effects come back to showEffect, which maps them to navigation. A password
 * step opens password entry, a success step finishes signed in, a new account starts forced
 * registration, and a restart restarts the process.
 */
package ru.evtatia.sdk.auth.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.LoginStep
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.password.enter.PasswordEnterFragment
import ru.evtatia.sdk.auth.select.impl.SelectAccountViewModelFactory
import ru.evtatia.sdk.auth.select.presentation.SelectAccountController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** The choice among the accounts ([ARG_ACCOUNTS]) a login ([ARG_LOGIN]) found. */
class SelectAccountFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, SelectAccountViewModelFactory(interactor, null))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<SelectAccount.State, SelectAccount.Action, SelectAccount.Effect>
        // Read once into a local, so the controller's id, deadline and type all come from the same
        // process value.
        val process = process
        // A missing list gives an empty array, and the screen then shows no account rows.
        val accounts = BundleCompat.getParcelableArrayList(requireArguments(), ARG_ACCOUNTS, Account::class.java).orEmpty()
        return fragmentComposeView(requireContext(), null) {
            SelectAccountController(
                viewModel = viewModel,
                processId = process.processId,
                expireAt = process.expireAt,
                userLogin = requireArguments().getString(ARG_LOGIN),
                isNewUser = false,
                processType = process.processType,
                accounts = accounts.toTypedArray(),
                config = config,
                resourceMapper = resourceMapper,
                showEffect = ::showEffect,
                onBack = { findNavController().popBackStack() },
            )
        }
    }

    /**
     * Runs for each one-shot effect from the controller; ShowFailure and ShowExpireDialog fall to
     * the else branch and are not acted on here.
     */
    private fun showEffect(effect: SelectAccount.Effect) {
        when (effect) {
            is SelectAccount.Effect.ShowNextStep -> when (val step = effect.step) {
                is LoginStep.EnterPassword -> navigate(
                    R.id.passwordEnterFragment, process, bundleOf(PasswordEnterFragment.ARG_ACCOUNT to step.account, PasswordEnterFragment.ARG_LOGIN to requireArguments().getString(ARG_LOGIN)),
                )
                is LoginStep.Success -> finishSignedIn(step.accessToken)
                is LoginStep.SelectAccount -> Unit
            }
            // A new account is registered in a new process, as the login screen does with auto-enrollment.
            is SelectAccount.Effect.CreateNewAccount -> findNavController().navigate(
                R.id.authLoadingFragment, bundleOf("isForcedRegistration" to true), navOptions,
            )
            SelectAccount.Effect.RestartProcess -> restart()
            else -> Unit
        }
    }

    companion object {
        const val ARG_ACCOUNTS = "accounts"
        const val ARG_LOGIN = "login"
    }
}
