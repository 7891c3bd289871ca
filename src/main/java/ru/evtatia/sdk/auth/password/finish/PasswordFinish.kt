package ru.evtatia.sdk.auth.password.finish

import ru.evtatia.sdk.auth.api.ProcessType

/** The password is set: the user signs in with it (the process ends with its token). */
object PasswordFinish {

    sealed interface State {
        object Login : State
    }

    sealed interface Action {
        object Login : Action
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action
    }

    sealed interface Effect {
        object Login : Effect
    }
}
