/*
 * Reducer of the OAuth failure screen: Exit becomes the Exit effect; the state stays.
 */
package ru.evtatia.sdk.auth.oauth.failure.impl

import ru.evtatia.sdk.auth.oauth.failure.OauthFailure
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * Exit is the only action handled. After emitting the effect, the reducer waits on source for the
 * next action instead of showing the state again.
 */
internal class OauthFailureBusinessLogic(
    private val showEffect: suspend (OauthFailure.Effect) -> Unit,
    private val source: suspend () -> OauthFailure.Action,
) : (OauthFailure.State, OauthFailure.Action) -> Out<OauthFailure.State, OauthFailure.Action> {

    override fun invoke(state: OauthFailure.State, action: OauthFailure.Action): Out<OauthFailure.State, OauthFailure.Action> =
        when (action) {
            OauthFailure.Action.Exit -> Out(state) {
                // The fragment finishes the flow when it gets this effect.
                sideEffect { showEffect(OauthFailure.Effect.Exit) }
                input(source)
            }
        }
}
