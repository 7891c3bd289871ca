/*
 * The failed sign-in: the failure's text, a support button (when shown) and a confirm button.
 */
package ru.evtatia.sdk.auth.finishing.failure.presentation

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
import ru.evtatia.sdk.guiCompose.views.buttons.SecondaryButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/**
 * Draws the failed sign-in: the failure text fills the free height with the buttons below it, and
 * notices read from the channel appear as snackbars.
 */
@Composable
internal fun AuthFinishingFailureScreen(
    uiState: AuthFinishingFailureUiState,
    channel: ReceiveChannel<Notice>,
    openContacts: () -> Unit,
    confirm: () -> Unit,
    onBack: () -> Unit,
) {
    // Remembered so the same host state, and the snackbars it has queued, survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice received from the channel is shown through the notice service bound to this
    // host.
    channel.observe { it.show(noticeService) }
    Scaffold(
        backgroundColor = YooTheme.colors.background.primary,
        topBar = { TopBar(title = "", onNavigationClick = onBack) },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
    ) { paddingValues ->
        if (uiState !is AuthFinishingFailureUiState.Content) return@Scaffold
        // The Scaffold's padding keeps the content clear of the top bar; the inner spaceM padding
        // is the screen margin.
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues).padding(YooTheme.dimens.spaceM)) {
            // weight(1f) gives the text all height the buttons leave, which pushes the buttons to
            // the bottom.
            Text(text = uiState.failure, modifier = Modifier.weight(1f), style = YooTheme.typography.headline)
            // The support button opens the contacts choice and is left out entirely when the state
            // hides it; its bottom spaceS padding separates it from confirm.
            if (uiState.showSupportButton) {
                SecondaryButton(
                    text = stringResource(R.string.auth_yandex_acquire_registration_support),
                    modifier = Modifier.fillMaxWidth().padding(bottom = YooTheme.dimens.spaceS),
                    onClick = openContacts,
                )
            }
            // Confirm is shown in every content state, with or without the support button.
            PrimaryButton(text = stringResource(R.string.auth_finishing_failure_action), modifier = Modifier.fillMaxWidth(), onClick = confirm)
        }
    }
}
