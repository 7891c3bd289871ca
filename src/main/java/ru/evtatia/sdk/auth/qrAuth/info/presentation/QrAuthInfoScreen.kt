/*
 * Draws the QR sign-in request screen from a UI state and passes user actions out as callbacks; it
 * keeps no state of its own beyond the snackbar. Notices that arrive over the channel are shown as
 * snackbars. The load callback runs once when the screen enters composition. The body switches on
 * the state: a spinner while loading, an error view whose button loads again, or the request with
 * accept and deny buttons.
 */
package ru.evtatia.sdk.auth.qrAuth.info.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.buttons.SecondaryButton
import ru.evtatia.sdk.guiCompose.views.emptystates.EmptyStateLargeView
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/** The QR sign-in request: loads it on entry, then shows who asks, with accept and deny buttons. */
@Composable
internal fun QrAuthInfoScreen(
    uiState: QrAuthInfoUiState,
    notices: ReceiveChannel<Notice>,
    config: QrAuthConfig?,
    onBack: () -> Unit,
    onAccept: () -> Unit,
    onDeny: () -> Unit,
    onLoad: () -> Unit,
) {
    // Remembered so queued snackbars outlive recomposition; the notice service and the host in the
    // Scaffold share it.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Notices from the channel are handed to the notice service, which shows them in the snackbar
    // host below.
    notices.observe { it.show(noticeService) }
    // Keyed on Unit, the load runs once each time the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { onLoad() }

    Scaffold(
        topBar = {
            TopBar(title = "", navigationIcon = painterResource(R.drawable.ic_close_m), onNavigationClick = onBack)
        },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
        backgroundColor = YooTheme.colors.themeColors.tintBg,
    ) { paddings ->
        Box(Modifier.fillMaxSize().padding(paddings)) {
            // Each UI state picks one body; the top bar and snackbar host stay the same in all
            // three.
            when (uiState) {
                QrAuthInfoUiState.Progress -> CircularProgressIndicator(
                    modifier = Modifier.size(YooTheme.dimens.progressSize).align(Alignment.Center),
                    strokeWidth = YooTheme.dimens.progressStrokeWidth,
                    color = YooTheme.colors.theme.tint,
                )
                is QrAuthInfoUiState.Error -> EmptyStateLargeView(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(R.drawable.ic_close_m),
                    text = uiState.failure,
                    buttonText = stringResource(R.string.auth_action_try_again),
                    onClickButton = onLoad,
                )
                is QrAuthInfoUiState.Content -> Column(
                    modifier = Modifier.fillMaxSize().padding(YooTheme.dimens.spaceM),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.spaceS),
                ) {
                    // Equal weights here and below the texts split the spare height, centring the
                    // titles above the buttons and pushing the buttons to the bottom.
                    Spacer(Modifier.weight(1f))
                    // The application title fills the format argument of the headline string.
                    Text(
                        text = stringResource(R.string.auth_qr_info_title, uiState.applicationTitle),
                        style = YooTheme.typography.headline,
                        color = YooTheme.colors.text.primary,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        text = uiState.deviceTitle,
                        style = YooTheme.typography.body,
                        color = YooTheme.colors.text.secondary,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.weight(1f))
                    // Test tags name the accept and deny buttons for Compose UI tests to find.
                    PrimaryButton(
                        text = stringResource(R.string.auth_qr_info_accept),
                        modifier = Modifier.fillMaxWidth().testTag("QrAuthInfoScreen.accept"),
                        onClick = onAccept,
                    )
                    SecondaryButton(
                        text = stringResource(R.string.auth_qr_info_deny),
                        modifier = Modifier.fillMaxWidth().testTag("QrAuthInfoScreen.deny"),
                        onClick = onDeny,
                    )
                }
            }
        }
    }
}
