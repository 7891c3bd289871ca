/*
 * E-mail logic: keeps the typed address; on submit checks that it is an e-mail address (else the
 * field shows the error), then the process deadline (past it, the expire dialog), and sets it in
 * the registration process; the answer leads to the code or shows its failure.
 */
package ru.evtatia.sdk.auth.email.enter.impl

import android.util.Patterns
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.email.enter.EmailEnter.Action
import ru.evtatia.sdk.auth.email.enter.EmailEnter.Effect
import ru.evtatia.sdk.auth.email.enter.EmailEnter.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** The e-mail step of registration at the sign-in service. */
typealias BaseEmailEnterInteractor = AuthInteractor

/** Told when the screen is shown. */
fun interface EmailEnterAnalyticsLogger {
    fun onScreenShown(processType: ProcessType)
}

internal class EmailEnterBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val interactor: BaseEmailEnterInteractor,
    private val analyticsLogger: EmailEnterAnalyticsLogger?,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> {
        val email = (state as State.Content).email
        return when (action) {
            is Action.ChangeEmail -> show(State.Content(action.email.trim()))
            is Action.CheckExpiration -> when {
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> show(State.Content(email, isInvalid = true))
                action.time != null && !action.time.isAfter(OffsetDateTime.now()) -> show(state, Effect.ShowExpireDialog)
                else -> Out(State.Content(email, isProgress = true)) {
                    input {
                        try {
                            Action.EmailAccepted(interactor.setRegistrationEmail(action.processId, email, action.processType))
                        } catch (failure: Failure) {
                            Action.EmailFailed(failure)
                        }
                    }
                }
            }
            is Action.EmailAccepted -> show(State.Content(email), Effect.ShowEmailConfirm(action.process))
            is Action.EmailFailed -> show(State.Content(email), Effect.ShowFailure(action.failure))
            Action.RestartProcess -> show(state, Effect.RestartProcess)
            is Action.SendAnalyticsForScreen -> Out(state) {
                sideEffect { analyticsLogger?.onScreenShown(action.processType) }
                input { source() }
            }
        }
    }

    private fun show(state: State, effect: Effect? = null): Out<State, Action> = Out(state) {
        if (effect != null) sideEffect { showEffect(effect) }
        input { showState(state) }
    }
}
