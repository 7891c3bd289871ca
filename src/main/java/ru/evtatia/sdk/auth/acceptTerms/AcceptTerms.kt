package ru.evtatia.sdk.auth.acceptTerms

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure

/** The process waits for the user to accept the terms; accepting tells the service. */
object AcceptTerms {

    sealed interface State {
        data class Content(val isProgress: Boolean) : State
    }

    sealed interface Action {
        data class Accept(val processId: String) : Action
        data class Accepted(val step: String) : Action
        data class AcceptFailed(val failure: Failure) : Action
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action
    }

    sealed interface Effect {
        data class ShowError(val failure: Failure) : Effect
        /** Accepted; the process waits for [step] next. */
        data class ShowNextStep(val step: String) : Effect
    }
}
