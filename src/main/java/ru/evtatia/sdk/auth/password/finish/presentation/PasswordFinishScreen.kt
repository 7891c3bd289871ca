/*
 * Draws the password-set screen: a top bar whose navigation calls onBack, a headline and a
 * description from string resources, and a full-width button that calls onLogin. Notices from the
 * channel are collected while the screen is composed and shown through a notice service bound to
 * the scaffold's snackbar host. The body is drawn only for the Login state.
 */
package ru.evtatia.sdk.auth.password.finish.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/** The password is set: its text and the sign-in button. */
@Composable
internal fun PasswordFinishScreen(
    state: PasswordFinishUiState,
    notices: ReceiveChannel<Notice>,
    onBack: () -> Unit,
    onLogin: () -> Unit,
) {
    // remember keeps one host state across recompositions; the notice service and the Scaffold's
    // snackbar host must share it, or notices would go to a host that is not on screen.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice received is shown through the service; the controller sends its error notices
    // into this channel.
    notices.observe { it.show(noticeService) }
    Scaffold(
        backgroundColor = YooTheme.colors.background.primary,
        topBar = { TopBar(title = "", onNavigationClick = onBack) },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
    ) { paddingValues ->
        if (state !is PasswordFinishUiState.Login) return@Scaffold
        // The scaffold's padding comes first, so the content stays clear of the top bar, and the
        // theme's spacing is added inside it.
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues).padding(YooTheme.dimens.spaceM)) {
            Text(text = stringResource(R.string.auth_password_recovery_success_dialog_title), style = YooTheme.typography.headline)
            // weight(1f) lets the description take the free height, which pushes the button to the
            // bottom of the column.
            Text(
                text = stringResource(R.string.auth_password_recovery_success_dialog_description),
                modifier = Modifier.weight(1f).padding(top = YooTheme.dimens.spaceS),
                style = YooTheme.typography.body,
                color = YooTheme.colors.text.secondary,
            )
            PrimaryButton(
                text = stringResource(R.string.auth_password_recovery_success_dialog_action),
                modifier = Modifier.fillMaxWidth(),
                onClick = onLogin,
            )
        }
    }
}
