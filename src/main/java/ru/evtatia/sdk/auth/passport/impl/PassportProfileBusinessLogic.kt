/*
 * Profile logic: loads the profile for the token (a failed load leaves the error state, from which
 * Init tries again); after the first load shows the success sheet of a change step that handed a
 * result back. A change asks to confirm first, then starts the change process at the service and
 * hands it on. Linking an outside account asks first, starts the link and opens the service's
 * sign-in; what that hands back is linked at the service (success or error sheet). Unlinking asks
 * first. A failed request is shown and the profile stays.
 */
package ru.evtatia.sdk.auth.passport.impl

import android.net.Uri
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.model.ConnectSocialAccountEnterOAuthCode
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.passport.PassportProfile.Action
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect
import ru.evtatia.sdk.auth.passport.PassportProfile.State
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * A reducer: each call takes the current state and an action and returns the next state with the
 * work that yields the next action. showState shows a state and waits for the action it leads to;
 * source waits for the next action without showing a new state.
 */
internal class PassportProfileBusinessLogic(
    private val showState: suspend (State) -> Action,
    private val showEffect: suspend (Effect) -> Unit,
    private val source: suspend () -> Action,
    private val accessToken: String,
    private val resultData: ResultData,
    private val interactor: PassportProfileInteractor,
) : (State, Action) -> Out<State, Action> {

    /**
     * Kept for the object's life, so the ResultData sheets show after the first successful load
     * only, not on later loads.
     */
    private var resultShown = false

    override fun invoke(state: State, action: Action): Out<State, Action> = when (action) {
        is Action.Init -> load(action.accessToken, false)
        is Action.InitEmailProcess -> load(action.accessToken, true)
        is Action.Loaded -> loaded(action)
        is Action.LoadFailed -> show(State.Error(action.failure))
        Action.ChangeEmail -> effect(state, Effect.ShowChangeEmailConfirmDialog)
        Action.ChangePhone -> effect(state, Effect.ShowChangePhoneConfirmDialog)
        Action.ChangePassword -> effect(state, Effect.ShowChangePasswordConfirmDialog)
        // Uses the token this object was built with, not one from an action.
        Action.ChangeName -> effect(state, Effect.OpenChangeName(accessToken))
        // userHadEmail is true only when the shown state is Content with an e-mail; from Progress
        // or Error it is false.
        Action.ConfirmChangeEmail -> request(state) {
            Effect.OpenChangeEmail(interactor.startChange(accessToken, ProcessType.CHANGE_EMAIL), (state as? State.Content)?.profile?.email != null)
        }
        Action.ConfirmChangePhone -> request(state) { Effect.OpenChangePhone(interactor.startChange(accessToken, ProcessType.CHANGE_PHONE)) }
        Action.ConfirmChangePassword ->
            request(state) { Effect.OpenChangePassword(interactor.startChange(accessToken, ProcessType.CHANGE_PASSWORD)) }
        is Action.OpenSocialAccountDialog -> effect(state, Effect.ShowSocialAccountDialog(action.provider))
        is Action.StartBindingSocialAccount -> request(state) {
            Effect.OpenSocialAccountService(
                ConnectSocialAccountEnterOAuthCode(action.provider, interactor.startLink(accessToken, action.provider))
            )
        }
        is Action.HandleBindSberIdResponse -> link(state, OauthServiceProvider.SBER) {
            // Null when there is no return URL or the response does not begin with it; link then
            // shows the error sheet.
            action.sberIdReturnUrl?.takeIf { action.responseUri.toString().startsWith(it) }?.let { codeAndState(action.responseUri) }
        }
        is Action.HandleBindVkIdResponse -> link(state, OauthServiceProvider.VK) {
            // Either value missing gives null; redirectUrl is always sent.
            if (action.silentToken == null || action.uuid == null) null
            else mapOf("silentToken" to action.silentToken, "uuid" to action.uuid, "redirectUrl" to action.redirectUrl)
        }
        is Action.HandleBindEsiaResponse -> link(state, OauthServiceProvider.ESIA) { codeAndState(action.responseUri) }
        // Keeps the state and only waits for the next action.
        Action.CancelBinding -> Out(state) { input(source) }
        is Action.StartUnbindSocialAccount -> effect(state, Effect.ShowUnbindSocialAccountDialog(action.provider))
        is Action.UnbindSocialAccount -> Out(state) {
            input {
                try {
                    Action.Done(interactor.unlink(accessToken, action.provider), null)
                } catch (failure: Failure) {
                    Action.Done(null, Effect.ShowFailure(failure))
                }
            }
        }
        is Action.Done -> {
            // A returned profile becomes Content; without one the state stays as it was, even if
            // that is Progress or Error.
            val shown = action.profile?.let { State.Content(it) } ?: state
            Out(shown) {
                action.effect?.let { sideEffect { showEffect(it) } }
                input { showState(shown) }
            }
        }
    }

    /**
     * Shows Progress while loading; a Failure turns into LoadFailed, which the next call turns
     * into the Error state.
     */
    private fun load(token: String, changeEmail: Boolean): Out<State, Action> = Out(State.Progress) {
        input {
            try {
                Action.Loaded(interactor.load(token), changeEmail)
            } catch (failure: Failure) {
                Action.LoadFailed(failure)
            }
        }
    }

    private fun loaded(action: Action.Loaded): Out<State, Action> {
        val content = State.Content(action.profile)
        val effects = mutableListOf<Effect>()
        // Set even when ResultData carries nothing, so later loads never check it again.
        if (!resultShown) {
            resultShown = true
            if (resultData.email != null) {
                effects += Effect.ShowChangeEmailSuccessDialog(resultData.email, resultData.userHadEmail, resultData.marketingAccepted)
            }
            if (resultData.phone != null) effects += Effect.ShowChangePhoneSuccessDialog(resultData.phone)
        }
        // For an e-mail process the change starts right after the load with no confirm dialog; the
        // request's Done keeps this content.
        if (action.changeEmail) return Out(content) {
            sideEffect { effects.forEach { showEffect(it) } }
            input { startRequest { Effect.OpenChangeEmail(interactor.startChange(accessToken, ProcessType.CHANGE_EMAIL), content.profile.email != null) } }
        }
        return Out(content) {
            sideEffect { effects.forEach { showEffect(it) } }
            input { showState(content) }
        }
    }

    /**
     * Returns null when the response has no code; a missing state is sent as an empty value.
     */
    private fun codeAndState(uri: Uri): Map<String, String>? {
        val code = uri.getQueryParameter("code") ?: return null
        return mapOf("code" to code, "state" to uri.getQueryParameter("state").orEmpty())
    }

    /** Links [provider] with the [values] its sign-in handed back; with none, that sign-in failed. */
    private fun link(state: State, provider: OauthServiceProvider, values: () -> Map<String, String>?): Out<State, Action> =
        Out(state) {
            input {
                try {
                    // No values means the sign-in failed; throwing here sends that case to the
                    // same error sheet as a failed request.
                    val handed = values() ?: throw TechnicalFailure()
                    // The profile the service returns after linking replaces the content.
                    Action.Done(interactor.link(accessToken, provider, handed), Effect.ShowBindSuccessDialog(provider))
                } catch (failure: Failure) {
                    Action.Done(null, Effect.ShowBindErrorDialog(failure))
                }
            }
        }

    /**
     * Keeps the state while the block runs; the block's effect comes back through Done with no
     * profile.
     */
    private fun request(state: State, block: suspend () -> Effect): Out<State, Action> = Out(state) { input { startRequest(block) } }

    /**
     * A Failure from the block becomes a ShowFailure effect in place of the block's own effect.
     */
    private suspend fun startRequest(block: suspend () -> Effect): Action = try {
        Action.Done(null, block())
    } catch (failure: Failure) {
        Action.Done(null, Effect.ShowFailure(failure))
    }

    private fun show(state: State): Out<State, Action> = Out(state) { input { showState(state) } }

    /**
     * Shows the effect and waits for the next action, leaving the state as it is.
     */
    private fun effect(state: State, effect: Effect): Out<State, Action> = Out(state) {
        sideEffect { showEffect(effect) }
        input(source)
    }
}
