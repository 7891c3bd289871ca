/*
 * Shows the VK ID step as the shared social-account page with the VK logo and name. It shows a
 * spinner, since the sign-in needs no tap.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.socialAccounts.SocialAccountStepScreen
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Composable
internal fun VkIdScreen(uiState: VkIdUiState, errorMessageChannel: ReceiveChannel<Notice>, onBack: () -> Unit) {
    // Passing null for onOpen chooses the spinner. onBack still closes the step.
    if (uiState == VkIdUiState.Progress) {
        SocialAccountStepScreen(R.drawable.ic_vk_logo, stringResource(R.string.auth_social_account_vk), errorMessageChannel, onBack, null)
    }
}
