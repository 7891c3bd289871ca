/*
 * Hosts the phone step in a Compose view. A fragment-scoped RuntimeViewModel, built with the fixed
 * country list and the shared interactor, drives the controller, which also receives the process
 * id, type and deadline. Effects come back through showEffect: a number that was set navigates to
 * the code screen with the phone, code length and resend time as the arguments
 * PhoneConfirmFragment reads. A restart starts the flow again, and back ends it with no result.
 */
package ru.evtatia.sdk.auth.phone.enter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirmFragment
import ru.evtatia.sdk.auth.phone.enter.impl.BasePhoneEnterInteractor
import ru.evtatia.sdk.auth.phone.enter.impl.PhoneEnterViewModelFactory
import ru.evtatia.sdk.auth.phone.enter.presentation.PhoneEnterController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** Registration's first screen: the phone number, which then gets an SMS code. */
class PhoneEnterFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewModelProvider reuses an existing view model for this fragment when one exists, so
        // the factory runs only on first creation and the state survives view recreation.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, PhoneEnterViewModelFactory(BasePhoneEnterInteractor(interactor, COUNTRIES), null))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<PhoneEnter.State, PhoneEnter.Action, PhoneEnter.Effect>
        val process = process
        return fragmentComposeView(requireContext(), null) {
            PhoneEnterController(
                viewModel = viewModel,
                config = config,
                processType = process.processType,
                processId = process.processId,
                time = process.expireAt,
                status = null,
                phoneCountries = COUNTRIES,
                resourceMapper = resourceMapper,
                showEffect = ::showEffect,
                onBack = { finish(null) },
            )
        }
    }

    /**
     * The resend time is passed as the process holds it; PhoneConfirmFragment parses it with
     * OffsetDateTime.parse, so it must be an ISO offset string. All other effects do nothing here.
     */
    private fun showEffect(effect: PhoneEnter.Effect) {
        when (effect) {
            is PhoneEnter.Effect.ShowPhoneConfirm -> navigate(
                R.id.phoneConfirmFragment,
                process,
                bundleOf(
                    PhoneConfirmFragment.ARG_PHONE to effect.process.phone,
                    PhoneConfirmFragment.ARG_CODE_LENGTH to effect.process.codeLength,
                    PhoneConfirmFragment.ARG_NEXT_AVAILABLE_FROM to effect.process.nextAvailableFrom,
                ),
            )
            PhoneEnter.Effect.RestartProcess -> restart()
            else -> Unit
        }
    }

    /**
     * RU and KZ share "+7", so the same digits produce the same full number whichever of the two
     * is picked.
     */
    companion object {
        /** The countries a number may be from; the first is picked until another is. */
        val COUNTRIES = listOf(
            CountryCallingCode("RU", "+7", "Russia"),
            CountryCallingCode("KZ", "+7", "Kazakhstan"),
            CountryCallingCode("BY", "+375", "Belarus"),
            CountryCallingCode("AM", "+374", "Armenia"),
            CountryCallingCode("UZ", "+998", "Uzbekistan"),
        )
    }
}
