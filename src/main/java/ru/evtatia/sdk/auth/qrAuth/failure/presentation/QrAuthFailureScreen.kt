/*
 * Draws the failure screen: a close icon in the top bar that calls onBack, a centred title and
 * message held between two weighted spacers, and a full-width retry button at the bottom. The
 * message is the failure mapped to text, or a default error when there is none, and notices from
 * the channel show as snackbars.
 */
package ru.evtatia.sdk.auth.qrAuth.failure.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/** QR sign-in failed: the failure's text, a close icon and a button to scan again. */
@Composable
internal fun QrAuthFailureScreen(
    state: QrAuthFailureUiState,
    notices: ReceiveChannel<Notice>,
    onBack: () -> Unit,
    retryScan: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice received from the channel is shown through the notice service.
    notices.observe { it.show(noticeService) }

    Scaffold(
        topBar = {
            TopBar(
                title = "",
                navigationIcon = painterResource(R.drawable.ic_close_m),
                onNavigationClick = onBack,
            )
        },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
        backgroundColor = YooTheme.colors.themeColors.tintBg,
    ) { paddings ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddings).padding(YooTheme.dimens.spaceM),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.spaceS),
        ) {
            // This spacer and the one below share the leftover height equally, which keeps the
            // title and message vertically centred above the button.
            Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(R.string.auth_qr_failure_title),
                style = YooTheme.typography.headline,
                color = YooTheme.colors.text.primary,
                textAlign = TextAlign.Center,
            )
            // The cast assumes Content; any other UI state throws here.
            val content = state as QrAuthFailureUiState.Content
            // A ResourceMapper is created from the composition's context each time this runs, to
            // turn the failure into text; a null failure uses the default error string.
            Text(
                text = content.failure?.let { ResourceMapper(LocalContext.current).map(it) } ?: stringResource(R.string.auth_default_error),
                style = YooTheme.typography.body,
                color = YooTheme.colors.text.secondary,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.weight(1f))
            // The test tag "QrAuthFailureScreen.retry" lets UI tests find the retry button.
            PrimaryButton(
                text = stringResource(R.string.auth_qr_failure_retry),
                modifier = Modifier.fillMaxWidth().testTag("QrAuthFailureScreen.retry"),
                onClick = retryScan,
            )
        }
    }
}
