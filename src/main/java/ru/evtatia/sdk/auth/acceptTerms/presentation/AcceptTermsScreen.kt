/*
 * Draws the accept-terms step: a scaffold with a top bar whose back arrow calls onBack, a snackbar
 * host for notices and a column holding the agreement text above a full-width accept button.
 * Notices arriving on the channel are shown through a notice service tied to this screen's
 * snackbar state.
 */
package ru.evtatia.sdk.auth.acceptTerms.presentation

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
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.text.HtmlText
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/** The terms to accept (the product's agreement text) and the accept button. */
@Composable
internal fun AcceptTermsScreen(
    screenState: AcceptTermsUiState.Content,
    noticeChannel: ReceiveChannel<Notice>,
    config: Config,
    onBack: () -> Unit,
    onAccept: () -> Unit,
) {
    // remember keeps one SnackbarHostState across recompositions; a fresh one each time would drop
    // snackbars being shown.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    noticeChannel.observe { it.show(noticeService) }
    // Same colour as YooTheme.ScreenBackground.
    Scaffold(
        backgroundColor = YooTheme.colors.background.primary,
        topBar = { TopBar(title = stringResource(R.string.auth_accept_terms_title), onNavigationClick = onBack) },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues).padding(YooTheme.dimens.spaceM)) {
            // weight(1f) gives the text all the height the button leaves, which keeps the button
            // at the bottom; with no remote config a default RemoteConfig supplies the agreement
            // text.
            HtmlText(
                modifier = Modifier.weight(1f),
                text = (config.remoteConfig ?: RemoteConfig()).userAgreementTitle,
                style = YooTheme.typography.body,
            )
            // Progress is on from Accept until Accepted or AcceptFailed resets the state.
            PrimaryButton(
                text = stringResource(R.string.auth_accept_terms_action),
                modifier = Modifier.fillMaxWidth(),
                progress = screenState.isProgress,
                onClick = onAccept,
            )
        }
    }
}
