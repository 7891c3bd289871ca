/*
 * The VK ID step of linking it to the profile: sets the VK SDK up and signs in silently; the silent
 * token and uuid go back to the profile as the result. Leaving or missing settings cancel.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.socialAccounts.vkId.impl.VkIdInteractorImpl
import ru.evtatia.sdk.auth.socialAccounts.vkId.impl.VkIdViewModelFactory
import ru.evtatia.sdk.auth.socialAccounts.vkId.impl.createVkIdAuthApi
import ru.evtatia.sdk.auth.socialAccounts.vkId.presentation.VkIdController
import ru.evtatia.sdk.auth.socialAccounts.vkId.repository.VkIdRepository
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

class VkIdActivity : ComponentActivity() {

    /**
     * Builds the VK ID step's view model from resources, shows its page, and ends the activity on
     * the first effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A blank vk_client_secret resource becomes null. The same value goes both to the
        // repository and to the factory.
        val secret = getString(R.string.vk_client_secret).ifBlank { null }
        // Gets the application context, not the activity, because the view model can outlive this
        // activity across a recreation.
        val factory = VkIdViewModelFactory(
            applicationContext,
            VkIdInteractorImpl(VkIdRepository(secret)),
            secret,
            createVkIdAuthApi(getString(R.string.vk_id_service_url)),
        )
        // The factory returns its view model for any requested class, so the result is cast back
        // to the VK ID type parameters.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, factory)
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<VkId.State, VkId.Action, VkId.Effect>
        setContentView(fragmentComposeView(this, null) {
            // Effects go to showEffect below. Back goes straight to finish.
            VkIdController(viewModel, ::showEffect, ::finish)
        })
    }

    /**
     * Every effect ends the step.
     */
    private fun showEffect(effect: VkId.Effect) {
        if (effect is VkId.Effect.Success) {
            // Only Success sets RESULT_OK, with the silent token and uuid as extras. Cancel
            // finishes without setting a result, so the caller sees Android's default
            // RESULT_CANCELED.
            setResult(
                RESULT_OK,
                Intent().putExtra("ru.evtatia.sdk.auth.VkIdSilentToken", effect.silentToken)
                    .putExtra("ru.evtatia.sdk.auth.VkIdUuid", effect.uuid),
            )
        }
        finish()
    }

    /**
     * Callers start the step with this intent and read the token and uuid from the result set in
     * showEffect.
     */
    companion object {
        fun createIntent(context: Context, config: Config): Intent =
            Intent(context, VkIdActivity::class.java).putExtra("ru.evtatia.sdk.auth.config", config)
    }
}
