/*
 * E-mail code logic: keeps the code and the offers answer; on submit checks the process deadline
 * (past it, the expire dialog) and sends both; the answer leads on or shows its failure. Retry asks
 * the service for a new code.
 */
package ru.evtatia.sdk.auth.email.confirm.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.Action
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.Effect
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/** Told when the screen is shown. */
internal fun interface EmailConfirmAnalyticsLogger {
    /**
     * Called with the process type when the screen sends SendAnalyticsForScreen.
     */
    fun onScreenShown(processType: ProcessType)
}

/**
 * Reducer of the e-mail code screen. Each action yields the next state and the work that follows
 * it: either the state goes back to the screen through showState, whose reply is the next action,
 * or a service call runs and its result comes back as a new action.
 */
internal class EmailConfirmBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val interactor: AuthInteractor,
    private val analyticsLogger: EmailConfirmAnalyticsLogger?,
) : (State, Action) -> Out<State, Action> {

    override fun invoke(state: State, action: Action): Out<State, Action> {
        // Content is the only case of the sealed State, so this cast holds for every state of the
        // contract.
        val content = state as State.Content
        return when (action) {
            is Action.CodeChanged -> show(content.copy(code = action.code, codeLength = action.codeLength))
            is Action.OffersChecked -> show(content.copy(offersAccepted = action.checked))
            is Action.CheckExpiration -> if (!action.expireAt.isAfter(OffsetDateTime.now())) {
                // isAfter is false at the exact deadline too. So a submit at expireAt itself gets
                // the expire dialog, and no request is made.
                show(content, Effect.ShowExpireDialog)
            } else {
                // The code and the offers answer come from the kept state, not from the action.
                // The last CodeChanged and OffersChecked therefore decide what is sent.
                request(content) {
                    Action.CodeAccepted(interactor.confirmRegistrationEmail(action.processId, content.code, content.offersAccepted, action.processType))
                }
            }
            is Action.Retry -> request(content) { Action.CodeSent(interactor.resendRegistrationEmailCode(action.processId, action.processType)) }
            is Action.CodeAccepted -> show(content, Effect.ShowNextStep(action.process, content.offersAccepted))
            is Action.CodeSent -> show(content.copy(nextAvailableFrom = action.process.nextAvailableFrom?.let(OffsetDateTime::parse)))
            is Action.Failed -> show(content, Effect.ShowFailure(action.failure))
            Action.ToEmailEntered -> show(content, Effect.ToEmailEntered)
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
     * Keeps the state as it is and makes block's result the next action. A Failure thrown by the
     * interactor becomes Action.Failed, which then shows it as ShowFailure.
     */
    private fun request(content: State.Content, block: suspend () -> Action): Out<State, Action> = Out(content) {
        input {
            try {
                block()
            } catch (failure: Failure) {
                Action.Failed(failure)
            }
        }
    }

    /**
     * Shows the state and, when an effect is given, also emits it as a side effect. The action the
     * screen answers with becomes the next input.
     */
    private fun show(content: State.Content, effect: Effect? = null): Out<State, Action> = Out(content) {
        if (effect != null) sideEffect { showEffect(effect) }
        input { showState(content) }
    }
}
