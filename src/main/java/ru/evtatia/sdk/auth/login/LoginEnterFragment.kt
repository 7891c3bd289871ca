/*
 * Hosts the login screen: it builds the view model, passes the current process's id, deadline and
 * type to the Compose controller, and turns the controller's effects into navigation. An accepted
 * login ends the flow signed in, opens the password screen or opens account selection, and each of
 * these forwards the typed login. A restart effect restarts the flow.
 */
package ru.evtatia.sdk.auth.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.LoginStep
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.login.impl.LoginEnterViewModelFactory
import ru.evtatia.sdk.auth.login.presentation.LoginEnterController
import ru.evtatia.sdk.auth.password.enter.PasswordEnterFragment
import ru.evtatia.sdk.auth.select.SelectAccountFragment
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

class LoginEnterFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, LoginEnterViewModelFactory(interactor))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<LoginEnter.State, LoginEnter.Action, LoginEnter.Effect>
        // The base fragment's process is read once here, so the controller gets the values it had
        // when the view was created.
        val process = process
        return fragmentComposeView(requireContext(), null) {
            LoginEnterController(
                viewModel = viewModel,
                config = config,
                resourceMapper = resourceMapper,
                processId = process.processId,
                expireAt = process.expireAt,
                processType = process.processType,
                isPasswordRecoverySuccess = false,
                onBack = { finish(null) },
                showEffect = ::showEffect,
            )
        }
    }

    private fun showEffect(effect: LoginEnter.Effect) {
        // Only ShowNextStep and RestartProcess act here; ShowFailure and ShowExpireDialog do
        // nothing in this fragment. For account selection the list is copied into an ArrayList, a
        // type the bundle can store, and the typed login goes with it.
        when (effect) {
            is LoginEnter.Effect.ShowNextStep -> when (val step = effect.step) {
                is LoginStep.Success -> finishSignedIn(step.accessToken)
                is LoginStep.EnterPassword -> navigate(
                    R.id.passwordEnterFragment, process, bundleOf(PasswordEnterFragment.ARG_ACCOUNT to step.account, PasswordEnterFragment.ARG_LOGIN to effect.login),
                )
                is LoginStep.SelectAccount -> navigate(
                    R.id.selectAccountFragment,
                    process,
                    bundleOf(SelectAccountFragment.ARG_ACCOUNTS to ArrayList(step.accounts), SelectAccountFragment.ARG_LOGIN to effect.login),
                )
            }
            LoginEnter.Effect.RestartProcess -> restart()
            else -> Unit
        }
    }
}
