/*
 * Hosts the new-password screen in Compose. It builds the view model through a factory given a
 * PasswordRecoveryInteractor for the configured service URL, and hands the controller the current
 * process's type, id and deadline. The controller sends its effects back to showEffect. A set
 * password either ends a password change at once or moves on to the screen that the returned step
 * names.
 */
package ru.evtatia.sdk.auth.password.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryInteractor
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.password.create.impl.PasswordCreateViewModelFactory
import ru.evtatia.sdk.auth.password.create.presentation.PasswordCreateController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** The new password of the process (recovery or a new account's; [ARG_WITH_EMAIL]: an e-mail was given). */
class PasswordCreateFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The provider hands back a RuntimeViewModel with erased type parameters; this cast
        // restores them, and the factory above is what gives them the PasswordCreate types.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, PasswordCreateViewModelFactory(PasswordRecoveryInteractor(config.serviceUrl)))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>
        // The process is read once into a local, so the composition and its lambdas hold this
        // value instead of reading the fragment property again.
        val process = process
        return fragmentComposeView(requireContext(), null) {
            PasswordCreateController(
                viewModel = viewModel,
                withEmail = requireArguments().getBoolean(ARG_WITH_EMAIL),
                remoteConfig = config.remoteConfig ?: RemoteConfig(),
                processType = process.processType,
                productType = config.productType,
                processId = process.processId,
                expireAt = process.expireAt,
                resourceMapper = resourceMapper,
                onBack = { findNavController().popBackStack() },
                showEffect = ::showEffect,
            )
        }
    }

    /**
     * Only ShowNextStep and RestartProcess act here; every other effect, such as ShowError,
     * ShowFailure or ShowExpireDialog, falls to else and does nothing in this fragment.
     */
    private fun showEffect(effect: PasswordCreate.Effect) {
        // For CHANGE_PASSWORD the change finishes with an empty ResultData, whatever the step.
        // Otherwise step "TERMS" opens the accept-terms screen, and any other step, e.g.
        // "FINISHED", opens the password finish screen, both with the current process.
        when (effect) {
            is PasswordCreate.Effect.ShowNextStep -> if (process.processType == ProcessType.CHANGE_PASSWORD) finishChange(ResultData()) else
                navigate(if (effect.step == "TERMS") R.id.acceptTermsFragment else R.id.passwordFinishFragment, process)
            PasswordCreate.Effect.RestartProcess -> restart()
            else -> Unit
        }
    }

    companion object {
        /**
         * Key of a Boolean argument; Bundle.getBoolean reads a missing value as false.
         */
        const val ARG_WITH_EMAIL = "withEmail"
    }
}
