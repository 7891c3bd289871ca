/*
 * Contract of the wait-confirmation sheet: the time until the next try is possible.
 */
package ru.evtatia.sdk.auth.waitConfirm

import org.threeten.bp.OffsetDateTime

object WaitConfirmation {

    sealed interface State {
        data class Content(val estimation: OffsetDateTime) : State
    }

    sealed interface Action {
        /** The wait is over. */
        object TimeIsUp : Action
    }

    sealed interface Effect {
        object Close : Effect
    }
}
