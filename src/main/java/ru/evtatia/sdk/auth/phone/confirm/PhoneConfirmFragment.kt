/*
 * Hosts the SMS code step in a Compose view. It takes the phone, the code length and the earliest
 * resend time from its arguments, and the process id, deadline and type from the shared process,
 * then hands them to the controller together with a view model factory. The controller reports
 * effects through showEffect, which picks where to go by process type: password recovery goes to
 * password creation, a phone change ends the flow with the new number, and any other type moves to
 * the process's next step. Help opens its own screen, while forgot and restart both start the flow
 * again.
 */
package ru.evtatia.sdk.auth.phone.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryInteractor
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.phone.confirm.impl.PhoneConfirmViewModelFactory
import ru.evtatia.sdk.auth.phone.confirm.presentation.PhoneConfirmController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView

/** The SMS code sent to [ARG_PHONE] ([ARG_CODE_LENGTH] digits; another from [ARG_NEXT_AVAILABLE_FROM]). */
class PhoneConfirmFragment : BaseFragment() {

    /**
     * The next-available time is parsed with OffsetDateTime.parse, so the argument must be an ISO
     * offset date-time string; a missing or malformed value fails when the content is built. The
     * process is read once into a local, so the lambda captures that value.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val process = process
        val args = requireArguments()
        return fragmentComposeView(requireContext(), null) {
            PhoneConfirmController(
                processId = process.processId,
                phone = args.getString(ARG_PHONE),
                codeLength = args.getInt(ARG_CODE_LENGTH),
                expireAt = process.expireAt,
                nextAvailableFrom = OffsetDateTime.parse(args.getString(ARG_NEXT_AVAILABLE_FROM)),
                processType = process.processType,
                productType = config.productType,
                resourceMapper = resourceMapper,
                viewModelFactory = PhoneConfirmViewModelFactory(interactor, PasswordRecoveryInteractor(config.serviceUrl), null),
                onBack = { findNavController().popBackStack() },
                showEffect = ::showEffect,
            )
        }
    }

    /**
     * Any effect not matched below does nothing in this fragment.
     */
    private fun showEffect(effect: PhoneConfirm.Effect) {
        when (effect) {
            is PhoneConfirm.Effect.ShowNextStep ->
                when (process.processType) {
                    // Recovery navigates with the fragment's own process rather than the one in
                    // the effect.
                    ProcessType.PASSWORD_RECOVERY -> navigate(R.id.passwordCreateFragment, process)
                    // The result passed back carries only the phone taken from the confirmed
                    // process.
                    ProcessType.CHANGE_PHONE -> finishChange(ResultData(phone = effect.process.phone))
                    else -> navigateToStep(effect.process)
                }
            PhoneConfirm.Effect.ShowHelp -> navigate(R.id.confirmationHelpFragment, process)
            // A recovery starts from a login's account (password screen): the flow starts again at the login.
            is PhoneConfirm.Effect.Forgot -> restart()
            PhoneConfirm.Effect.RestartProcess -> restart()
            else -> Unit
        }
    }

    companion object {
        const val ARG_PHONE = "phone"
        const val ARG_CODE_LENGTH = "codeLength"
        const val ARG_NEXT_AVAILABLE_FROM = "nextAvailableFrom"
    }
}
