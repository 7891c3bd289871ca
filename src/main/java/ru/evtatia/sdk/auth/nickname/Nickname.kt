/*
 * Declares the nickname screen's states, actions and effects. Both states expose newNickname, so
 * the reducer can read the typed value in either one.
 */
package ru.evtatia.sdk.auth.nickname

import ru.evtatia.sdk.auth.api.model.Failure

/** The signed-in user's nickname: typed, then set on the account of the access token. */
object Nickname {

    sealed interface State {
        val newNickname: String

        data class Content(override val newNickname: String = "") : State
        data class Progress(override val newNickname: String) : State
    }

    sealed interface Action {
        data class NicknameChanged(val value: String) : Action
        /**
         * The token travels on the action, so the reducer keeps none of its own.
         */
        data class Submit(val accessToken: String) : Action
        object Saved : Action
        data class SaveFailed(val failure: Failure) : Action
    }

    sealed interface Effect {
        data class ShowError(val failure: Failure) : Effect
        data class NicknameSet(val nickname: String) : Effect
    }
}
