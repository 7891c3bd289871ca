/*
 * SMS code logic: a code of the full length goes to the process before its deadline (past it, the
 * expire dialog); the answer leads on or shows its failure. Retry asks the service for a new code.
 */
package ru.evtatia.sdk.auth.phone.confirm.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryInteractor
import ru.evtatia.sdk.auth.api.registrationV2.api.model.RegistrationProcessBase
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirm.Action
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirm.Effect
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirm.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** Told when the screen is shown. */
internal fun interface PhoneConfirmAnalyticsLogger {
    fun onScreenShown(processType: ProcessType)
}

/**
 * Acts as a reducer: each call takes the current state and an action and returns an Out with the
 * next state, an optional effect and the input that produces the next action. showState renders a
 * state and returns the user's next action, showEffect runs a one-off effect, and source yields an
 * action without rendering anything.
 */
internal class PhoneConfirmBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val interactor: AuthInteractor,
    private val recovery: PasswordRecoveryInteractor,
    private val analyticsLogger: PhoneConfirmAnalyticsLogger?,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> {
        // The cast assumes Content; any other state throws ClassCastException.
        val content = state as State.Content
        return when (action) {
            is Action.CodeChanged -> when {
                // A code shorter than requiredLength only re-renders and sends nothing. For
                // example, with a length of 4, typing "123" stays local and "1234" goes on to the
                // deadline check.
                action.code.length < action.requiredLength -> show(content)
                // A deadline equal to now counts as expired, because isAfter is false on equality;
                // no request is sent in that case.
                !action.expireAt.isAfter(OffsetDateTime.now()) -> show(content, Effect.ShowExpireDialog)
                // A recovery's code is confirmed at the recovery; the process stays as the screen has it.
                action.processType == ProcessType.PASSWORD_RECOVERY -> request(content) {
                    // The new process is built from the action's own id and its expireAt as a
                    // string, and its third field is whatever recovery.confirm returns.
                    Action.CodeAccepted(RegistrationProcessBase(action.processId, action.expireAt.toString(), recovery.confirm(action.processId, action.code)))
                }
                else -> request(content) { Action.CodeAccepted(interactor.confirmRegistrationPhone(action.processId, action.code, action.processType)) }
            }
            is Action.Retry -> request(content) { Action.CodeSent(interactor.resendRegistrationPhoneCode(action.processId, action.processType)) }
            is Action.CodeAccepted -> show(content, Effect.ShowNextStep(action.process))
            is Action.CodeSent -> show(content.copy(nextAvailableFrom = action.process.nextAvailableFrom?.let(OffsetDateTime::parse)))
            is Action.Failed -> show(content, Effect.ShowFailure(action.failure))
            Action.ShowHelp -> show(content, Effect.ShowHelp)
            is Action.Forgot -> show(content, Effect.Forgot(action.processType, action.processId))
            Action.RestartProcess -> show(content, Effect.RestartProcess)
            is Action.SendAnalyticsForScreen -> Out(state) {
                sideEffect { analyticsLogger?.onScreenShown(action.processType) }
                input { source() }
            }
        }
    }

    /**
     * Keeps the state unchanged while block runs as the next input. A thrown Failure becomes
     * Action.Failed so that the reducer shows it; other exceptions are not caught.
     */
    private fun request(content: State.Content, block: suspend () -> Action): Out<State, Action> {
        return Out(content) {
            input {
                try {
                    block()
                } catch (failure: Failure) {
                    Action.Failed(failure)
                }
            }
        }
    }

    /**
     * Keeps the state, declares the effect when there is one, and waits for the next action from
     * rendering the same content.
     */
    private fun show(content: State.Content, effect: Effect? = null): Out<State, Action> {
        return Out(content) {
            if (effect != null) sideEffect { showEffect(effect) }
            input { showState(content) }
        }
    }
}
