/*
 * Renders LoginEnterScreen in the IDE preview with a filled login and no progress, so the action
 * button appears enabled.
 */
package ru.evtatia.sdk.auth.login.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Preview
@Composable
private fun LoginEnterScreenPreview() {
    // The callbacks do nothing, and the remembered channel never sends notices.
    LoginEnterScreen(
        content = LoginEnterUiState.Content(
            isProgress = false,
            login = "79114443322"
        ),
        notices = remember { Channel<Notice>() },
        onBack = { },
        onLoginChanged = { },
        onActionClick = { }
    )
}
