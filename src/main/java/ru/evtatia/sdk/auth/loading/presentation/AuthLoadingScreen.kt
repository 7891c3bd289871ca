/*
 * Renders the authorization loading screen as a Scaffold with a close-icon top bar and a snackbar
 * host. The body shows either a centered spinner or an error view, depending on the UI state.
 * Notices arriving on the channel are shown through a notice service bound to the same
 * SnackbarHostState that the host displays.
 */
package ru.evtatia.sdk.auth.loading.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import kotlinx.coroutines.channels.ReceiveChannel

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.emptystates.EmptyStateLargeView
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/**
 * The state picks the body. onBack is wired to the top bar icon, while onFinish and onReload only
 * reach the error view's button.
 */
@Composable
internal fun AuthLoadingScreen(
    state: AuthLoadingUiState,
    notices: ReceiveChannel<Notice>,
    onFinish: () -> Unit,
    onReload: () -> Unit,
    onBack: () -> Unit
) {
    // Remembered so the host state, and any snackbar it holds, survives recomposition. The notice
    // service and the snackbar host must share this one instance.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Keyed on noticeService, so the collector lambda is rebuilt only when the service changes and
    // stays the same instance across ordinary recompositions.
    val noticeCollector = remember<suspend (Notice) -> Unit>(noticeService) { { notice -> notice.show(noticeService) } }
    // Each Notice taken from the channel is shown through noticeService, which surfaces it in the
    // Scaffold's snackbar host.
    notices.observe(noticeCollector)

    Scaffold(
        topBar = {
            TopBar(
                title = "",
                navigationIcon = painterResource(id = R.drawable.ic_close_m),
                onNavigationClick = onBack
            )
        },
        snackbarHost = { NoticeSnackbarHost(hostState = snackbarHostState, noticeService = noticeService) },
        modifier = Modifier.systemBarsPadding(),
        backgroundColor = YooTheme.colors.background.primary
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Error passes both callbacks down, and ErrorState decides which one its button uses.
            when (state) {
                is AuthLoadingUiState.Progress -> ProgressState()
                is AuthLoadingUiState.Error -> ErrorState(state, onFinish, onReload)
            }
        }
    }
}

/**
 * Declared on BoxScope because align(Alignment.Center) is only available inside a Box.
 */
@Composable
private fun BoxScope.ProgressState() {
    CircularProgressIndicator(
        modifier = Modifier
            .padding(horizontal = YooTheme.dimens.spaceM)
            .size(YooTheme.dimens.progressSize)
            .align(Alignment.Center),
        strokeWidth = YooTheme.dimens.progressStrokeWidth,
        color = YooTheme.colors.theme.tint
    )
}

@Composable
private fun ErrorState(
    state: AuthLoadingUiState.Error,
    onFinish: () -> Unit,
    onReload: () -> Unit
) {
    // True gives a titled view whose button calls onFinish. False gives an untitled view whose
    // button calls onReload. Both show state.failure as the text.
    if (state.isSocialAccountFailure) {
        EmptyStateLargeView(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(id = R.drawable.ic_close_m),
            title = stringResource(id = R.string.auth_oauth_failure_title),
            text = state.failure,
            buttonText = stringResource(id = R.string.auth_oauth_failure_action),
            onClickButton = onFinish
        )
    } else {
        EmptyStateLargeView(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(id = R.drawable.ic_close_m),
            text = state.failure,
            buttonText = stringResource(id = R.string.auth_action_try_again),
            onClickButton = onReload
        )
    }
}
