/*
 * Hosts the e-mail code screen used in registration and in an e-mail change. It reads the process
 * and the code's address, length and resend time from its arguments and hands them, with the view
 * model, to EmailConfirmController. It then acts on the effects that leave the screen. A confirmed
 * code either ends an e-mail change with a result for the profile or goes on to the registration's
 * next step; the other effects go back, open help or start the flow again.
 */
package ru.evtatia.sdk.auth.email.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.AuthActivity
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.email.confirm.impl.EmailConfirmViewModelFactory
import ru.evtatia.sdk.auth.email.confirm.presentation.EmailConfirmController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** The code sent to [ARG_EMAIL] ([ARG_CODE_LENGTH] characters; another from [ARG_NEXT_AVAILABLE_FROM]). */
class EmailConfirmFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast gives the generic RuntimeViewModel the screen's contract types. The factory
        // gets no analytics logger, so SendAnalyticsForScreen reports nothing.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, EmailConfirmViewModelFactory(interactor, null))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<EmailConfirm.State, EmailConfirm.Action, EmailConfirm.Effect>
        // The process is read once here, because the process getter parses the arguments bundle
        // again on every call.
        val process = process
        val args = requireArguments()
        return fragmentComposeView(requireContext(), null) {
            EmailConfirmController(
                viewModel = viewModel,
                config = config.remoteConfig,
                resourceMapper = resourceMapper,
                processType = process.processType,
                productType = config.productType,
                isLoading = false,
                processId = process.processId,
                email = args.getString(ARG_EMAIL).orEmpty(),
                codeLength = args.getInt(ARG_CODE_LENGTH),
                expireAt = process.expireAt,
                nextAvailableFrom = OffsetDateTime.parse(args.getString(ARG_NEXT_AVAILABLE_FROM)),
                onBack = { findNavController().popBackStack() },
                showEffect = ::showEffect,
            )
        }
    }

    /**
     * Effects not listed here, such as ShowFailure and ShowExpireDialog, fall to else and cause
     * nothing in this fragment.
     */
    private fun showEffect(effect: EmailConfirm.Effect) {
        when (effect) {
            is EmailConfirm.Effect.ShowNextStep -> if (process.processType == ProcessType.CHANGE_EMAIL) {
                // The profile passes ARG_USER_HAD_EMAIL in the activity's start arguments. If the
                // bundle or the flag is missing, the result says the user had no e-mail.
                val userHadEmail = requireActivity().intent.getBundleExtra(AuthActivity.EXTRA_START_ARGS)?.getBoolean(ARG_USER_HAD_EMAIL) == true
                finishChange(ResultData(email = effect.process.email, userHadEmail = userHadEmail, marketingAccepted = effect.offersAccepted))
            } else {
                // Registration goes on to the step the updated process names: the e-mail step or
                // the password to create.
                navigateToStep(effect.process)
            }
            // Popping this screen leads back to the screen that opened it, where another address
            // can be typed.
            EmailConfirm.Effect.ToEmailEntered -> findNavController().popBackStack()
            EmailConfirm.Effect.ShowHelp -> navigate(R.id.confirmationHelpFragment, process)
            // A recovery starts from a login's account (password screen): the flow starts again at the login.
            is EmailConfirm.Effect.Forgot -> restart()
            // restart pops the back stack up to and including the loading screen, so no step of
            // the current process stays reachable.
            EmailConfirm.Effect.RestartProcess -> restart()
            else -> Unit
        }
    }

    /**
     * ARG_CODE_LENGTH is read with getInt, so a missing value gives 0, and ARG_NEXT_AVAILABLE_FROM
     * must hold text that OffsetDateTime.parse accepts.
     */
    companion object {
        const val ARG_EMAIL = "email"
        const val ARG_CODE_LENGTH = "codeLength"
        const val ARG_NEXT_AVAILABLE_FROM = "nextAvailableFrom"
        /** Set by the profile when it starts an e-mail change: whether the account had an e-mail. */
        const val ARG_USER_HAD_EMAIL = "userHadEmail"
    }
}
