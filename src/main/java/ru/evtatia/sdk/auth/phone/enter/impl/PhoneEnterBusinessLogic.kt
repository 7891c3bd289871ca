/*
 * Phone logic: keeps the picked country (the first one until another is picked); on submit checks
 * the process deadline (past it, the expire dialog) and sets the full number in the registration
 * process; the answer leads to the code or shows its failure.
 */
package ru.evtatia.sdk.auth.phone.enter.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter.Action
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter.Effect
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** The phone step of registration at the sign-in service, with the countries a number may be from. */
internal class BasePhoneEnterInteractor(val authInteractor: AuthInteractor, val phoneCountries: List<CountryCallingCode>)

/** Told when a number is sent. */
internal fun interface PhoneEnterAnalyticsLogger {
    fun onPhoneSent(processType: ProcessType)
}

internal class PhoneEnterBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val interactor: BasePhoneEnterInteractor,
    private val analyticsLogger: PhoneEnterAnalyticsLogger?,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> {
        val country = (state as? State.Content)?.country ?: interactor.phoneCountries.firstOrNull()
        return when (action) {
            Action.ShowCountries -> content(country, Effect.ShowCountries(country))
            is Action.SelectCountry -> content(action.country)
            Action.CloseDialog -> content(country)
            Action.OpenIdentificationInfo -> content(country, Effect.OpenIdentificationInfo)
            is Action.CheckExpiration -> if (action.time != null && !action.time.isAfter(OffsetDateTime.now())) {
                content(country, Effect.ShowExpireDialog)
            } else {
                Out(State.Content(country)) {
                    sideEffect { analyticsLogger?.onPhoneSent(action.processType) }
                    input {
                        try {
                            val phone = country?.callingCode.orEmpty() + action.phone.filter { it.isDigit() }
                            Action.PhoneAccepted(interactor.authInteractor.setRegistrationPhone(action.processId, phone, action.processType))
                        } catch (failure: Failure) {
                            Action.PhoneFailed(failure)
                        }
                    }
                }
            }
            is Action.PhoneAccepted -> content(country, Effect.ShowPhoneConfirm(action.process))
            is Action.PhoneFailed -> content(country, Effect.ShowError(action.failure))
            Action.RestartProcess -> content(country, Effect.RestartProcess)
        }
    }

    private fun content(country: CountryCallingCode?, effect: Effect? = null): Out<State, Action> {
        val content = State.Content(country)
        return Out(content) {
            if (effect != null) sideEffect { showEffect(effect) }
            input { showState(content) }
        }
    }
}
