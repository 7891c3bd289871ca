package ru.evtatia.sdk.auth.socialAccounts.vkId

import ru.evtatia.sdk.auth.socialAccounts.vkId.domain.VkIdSdkParameters

/** The VK ID step of a link: set the VK SDK up, then sign in silently; the token goes back to the profile. */
object VkId {

    sealed interface State {
        object Progress : State
    }

    sealed interface Action {
        object Cancel : Action
        data class Init(val parameters: VkIdSdkParameters) : Action
        data class SignedIn(val silentToken: String, val uuid: String) : Action
    }

    sealed interface Effect {
        data class Success(val silentToken: String, val uuid: String) : Effect
        object Cancel : Effect
    }
}
