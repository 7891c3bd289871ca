/*
 * Hosts the password-set screen in Compose. Back restarts the process instead of returning to the
 * previous screen, and any effect the controller forwards opens the finishing success screen with
 * the current process.
 */
package ru.evtatia.sdk.auth.password.finish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.password.finish.impl.PasswordFinishViewModelFactory
import ru.evtatia.sdk.auth.password.finish.presentation.PasswordFinishController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** The process's password is set; signing in ends the process on the finishing success screen. */
class PasswordFinishFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The unchecked cast restores the type parameters the provider erased.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, PasswordFinishViewModelFactory())
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<PasswordFinish.State, PasswordFinish.Action, PasswordFinish.Effect>
        // Captured once, so the effect handler passes this process value on.
        val process = process
        return fragmentComposeView(requireContext(), null) {
            PasswordFinishController(
                viewModel = viewModel,
                processType = process.processType,
                onBack = { restart() },
                showEffect = { navigate(R.id.authFinishingSuccessFragment, process) },
            )
        }
    }
}
