/*
 * Connects the VK ID runtime view model to VkIdScreen. Effects go to the caller's showEffect.
 * Exceptions become error notices sent through a channel that the screen reads. States are mapped
 * to VkIdUiState, with Progress shown until the first state arrives.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkId
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
fun VkIdController(
    viewModel: RuntimeViewModel<VkId.State, VkId.Action, VkId.Effect>,
    showEffect: (VkId.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps one channel across recompositions, so the exception observer and the screen
    // share it. A default Channel has no buffer, so send suspends until the screen takes the
    // notice.
    val errorMessageChannel = remember { Channel<Notice>() }

    observe(viewModel.effects) {
        showEffect(it)
    }
    // Any failure is shown to the user as a generic error notice
    observe(viewModel.exceptions) {
        errorMessageChannel.send(
            element = Notice.error(
                context.getString(R.string.auth_default_error)
            )
        )
    }

    val uiState by observeAsState(
        data = viewModel.states,
        initial = VkIdUiState.Progress,
        mapToUiState = { it.mapToUiState() }
    )

    VkIdScreen(
        uiState = uiState,
        errorMessageChannel = errorMessageChannel,
        onBack = onBack
    )
}
