/*
 * Contract of the phone screen of registration: the country picked and the number typed, set in
 * the process before its deadline; the service then sends the number an SMS code.
 */
package ru.evtatia.sdk.auth.phone.enter

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.registrationV2.api.model.RegistrationProcessBase

object PhoneEnter {

    sealed interface State {
        /** Nothing picked or sent yet. */
        object PreLoad : State
        data class Content(val country: CountryCallingCode?) : State
    }

    sealed interface Action {
        object ShowCountries : Action
        data class CheckExpiration(
            val processType: ProcessType,
            val processId: String,
            val time: OffsetDateTime?,
            val phone: String,
        ) : Action
        object OpenIdentificationInfo : Action
        data class SelectCountry(val country: CountryCallingCode) : Action
        object CloseDialog : Action
        object RestartProcess : Action
        data class PhoneAccepted(val process: RegistrationProcessBase) : Action
        data class PhoneFailed(val failure: Failure) : Action
    }

    sealed interface Effect {
        data class ShowCountries(val selectedCountry: CountryCallingCode?) : Effect
        object ShowExpireDialog : Effect
        data class ShowError(val failure: Failure) : Effect
        object OpenIdentificationInfo : Effect
        /** The number is set: its code is to be confirmed. */
        data class ShowPhoneConfirm(val process: RegistrationProcessBase) : Effect
        object RestartProcess : Effect
    }
}
