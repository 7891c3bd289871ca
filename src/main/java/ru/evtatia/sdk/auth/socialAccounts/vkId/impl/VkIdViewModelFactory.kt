package ru.evtatia.sdk.auth.socialAccounts.vkId.impl

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.vk.api.sdk.VK
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkId
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input
import ru.evtatia.sdk.march.sideEffect

/**
 * Builds the VK ID step's view model: it sets the VK SDK up (no settings cancel), then signs in
 * silently with the app's id and [clientSecret]; the token is the Success effect. A failed sign-in
 * is reported and the step can be left.
 */
class VkIdViewModelFactory(
    private val context: Context,
    private val interactor: VkIdInteractor,
    private val clientSecret: String?,
    private val api: VkIdAuthApi,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<VkId.State, VkId.Action, VkId.Effect>(
            "VkId",
            { Out(VkId.State.Progress) { input { interactor.initVkSdk(context) } } },
            {
                { state, action ->
                    when (action) {
                        is VkId.Action.Init -> Out(state) {
                            input {
                                api.silent(VkIdSilentRequest(VK.getAppId(context).toString(), clientSecret.orEmpty()))
                                    .let { VkId.Action.SignedIn(it.silentToken, it.uuid) }
                            }
                        }
                        is VkId.Action.SignedIn -> Out(state) {
                            sideEffect { showEffect(VkId.Effect.Success(action.silentToken, action.uuid)) }
                            input { showState(state) }
                        }
                        VkId.Action.Cancel -> Out(state) {
                            sideEffect { showEffect(VkId.Effect.Cancel) }
                            input { showState(state) }
                        }
                    }
                }
            },
        ) as T
}
