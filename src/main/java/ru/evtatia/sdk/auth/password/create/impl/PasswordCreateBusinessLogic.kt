/*
 * New password logic: keeps both fields and the offers answer; on submit the rules and the match
 * are checked (broken ones show), then the deadline (past it, the expire dialog), then the password
 * is set in the process. A service error shows as its notice or the expire dialog.
 */
package ru.evtatia.sdk.auth.password.create.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryInteractor
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Effect
import ru.evtatia.sdk.auth.password.create.PasswordCreate.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * A password of exactly 8 characters passes; 7 fails.
 */
internal fun isValidLength(password: String) = password.length >= 8
/**
 * Only the ranges 'a'..'z' and 'A'..'Z' count, so "abcdefgh" fails for lack of a capital, and
 * letters outside those ranges never satisfy this rule.
 */
internal fun isValidLetters(password: String) = password.any { it in 'a'..'z' } && password.any { it in 'A'..'Z' }
/**
 * Char.isDigit accepts any Unicode decimal digit, not only 0 to 9.
 */
internal fun isValidNumbersContains(password: String) = password.any { it.isDigit() }

/**
 * Reducer of the screen: each action yields a new state plus what runs next, with effects sent
 * through showEffect and the block given to input producing the next action, either from showState
 * or from the service call.
 */
internal class PasswordCreateBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val interactor: PasswordRecoveryInteractor,
) : (State, Action) -> Out<State, Action> {

    /**
     * PasswordFailed clears isProgress; a FeatureFailure carrying a ProcessError becomes
     * ShowError, and any other failure, or a FeatureFailure whose error is null, becomes
     * ShowFailure.
     */
    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.FirstPasswordChanged -> show(state.copy(firstPassword = action.value))
        is Action.SecondPasswordChanged -> show(state.copy(secondPassword = action.value))
        is Action.SetGeneratedPassword -> show(state.copy(firstPassword = action.value, secondPassword = action.value))
        is Action.OffersChecked -> show(state.copy(offersAccepted = action.checked))
        is Action.ValidateBeforeSubmit -> {
            // isChecked is set even when the submit is refused, so the UI mapper starts flagging
            // broken rules and a differing second field.
            val checked = state.copy(isChecked = true)
            val password = state.firstPassword
            when {
                // Example: first and second both "Passw0rd" pass; "password1" fails the upper-case
                // rule, and "Passw0rd" with second "Passw0rd!" fails the match, so only the
                // checked state is shown.
                !(isValidLength(password) && isValidLetters(password) && isValidNumbersContains(password)) ||
                    state.secondPassword != password -> show(checked)
                // A null deadline skips this check; a deadline equal to now counts as passed,
                // because isAfter is strict.
                action.expireAt != null && !action.expireAt.isAfter(OffsetDateTime.now()) -> show(checked, Effect.ShowExpireDialog)
                else -> Out(checked.copy(isProgress = true)) {
                    input {
                        // Only Failure is turned into an action; any other exception leaves this
                        // block.
                        try {
                            Action.PasswordSet(interactor.setPassword(action.processType, action.processId, password, state.offersAccepted))
                        } catch (failure: Failure) {
                            Action.PasswordFailed(failure)
                        }
                    }
                }
            }
        }
        is Action.PasswordSet -> show(state.copy(isProgress = false), Effect.ShowNextStep(action.step))
        is Action.PasswordFailed -> show(
            state.copy(isProgress = false),
            (action.failure as? FeatureFailure)?.error?.let { Effect.ShowError(it) } ?: Effect.ShowFailure(action.failure),
        )
        // The state is kept; the fragment restarts the process when it gets the effect.
        Action.RestartProcess -> show(state, Effect.RestartProcess)
        is Action.DisplayPassword, is Action.SendAnalyticsForScreen -> show(state)
    }

    /**
     * Any effect is registered as a side effect ahead of the input that shows the state, and
     * showState's result becomes the next action.
     */
    private fun show(state: State, effect: Effect? = null): Out<State, Action> = Out(state) {
        if (effect != null) sideEffect { showEffect(effect) }
        input { showState(state) }
    }
}
