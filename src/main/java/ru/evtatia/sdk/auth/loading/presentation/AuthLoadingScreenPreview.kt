/*
 * Renders AuthLoadingScreen in its error and progress states with no-op callbacks and a channel
 * that nothing sends to, so no notice appears.
 */
package ru.evtatia.sdk.auth.loading.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Composable
@Preview
private fun AuthLoadingScreenErrorPreview() {
    // Remembered so recompositions reuse one channel.
    val channel = remember { Channel<Notice>() }
    // The true flag selects the titled branch, whose button calls onFinish.
    AuthLoadingScreen(
        state = AuthLoadingUiState.Error("dsds", true),
        notices = channel,
        onFinish = {},
        onReload = {},
        onBack = {}
    )
}

@Composable
@Preview
private fun AuthLoadingScreenProgressPreview() {
    val channel = remember { Channel<Notice>() }
    AuthLoadingScreen(
        state = AuthLoadingUiState.Progress,
        notices = channel,
        onFinish = {},
        onReload = {},
        onBack = {}
    )
}
