/*
 * Draws the nickname form: a single-line field with a primary button under it, inside a scaffold
 * whose top bar carries a decline action bound to onBack. Notices that arrive on the channel are
 * shown as snackbars through a notice service tied to the scaffold's snackbar host.
 */
package ru.evtatia.sdk.auth.nickname.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.form.TextInputView
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/** The nickname field and its done button; the top bar's cancel leaves it unset. */
@Composable
internal fun NicknameScreen(
    state: NicknameUiState.Content,
    noticeChannel: ReceiveChannel<Notice>,
    title: String,
    onNicknameChange: (String) -> Unit,
    onCompleteActionButtonClick: () -> Unit,
    onBack: () -> Unit,
) {
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice from the channel is shown through the service bound to this host.
    noticeChannel.observe { it.show(noticeService) }
    Scaffold(
        backgroundColor = YooTheme.colors.background.primary,
        topBar = { TopBar(title = title, actions = NicknameDeclineButton(onBack)) },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues).padding(YooTheme.dimens.spaceM)) {
            // The field takes the remaining height, which pushes the button to the bottom, and it
            // is locked while a save is in progress.
            TextInputView(
                text = state.nickname,
                onTextChange = onNicknameChange,
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.auth_nickname_input_label),
                enabled = !state.isProgress,
                singleLine = true,
            )
            // The button shows progress during a save, and clicks go straight to
            // onCompleteActionButtonClick.
            PrimaryButton(
                text = stringResource(R.string.auth_nickname_action),
                modifier = Modifier.fillMaxWidth(),
                progress = state.isProgress,
                onClick = onCompleteActionButtonClick,
            )
        }
    }
}
