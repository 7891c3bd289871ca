/*
 * The successful end: a spinner while the token and account load; an application's request for
 * access (closing it asks first); a failed load with a retry of the same load.
 */
package ru.evtatia.sdk.auth.finishing.success.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.NeutralButton
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.emptystates.EmptyStateLargeView
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/**
 * Draws the successful end from its UI state: a centered spinner, an error with a try-again
 * button, or an application's request for access with allow and deny buttons; notices from the
 * channel show as snackbars.
 */
@Composable
internal fun AuthFinishingSuccessScreen(
    uiState: AuthFinishingSuccessUiState,
    notices: ReceiveChannel<Notice>,
    showInfoDialog: () -> Unit,
    retry: () -> Unit,
    retryLoadAccount: () -> Unit,
    cancelAuth: () -> Unit,
    onReset: () -> Unit,
) {
    // Remembered so snackbars already queued survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    notices.observe { it.show(noticeService) }
    // While an access request is shown, the close button first asks through showInfoDialog; in
    // every other state it calls onReset right away.
    Scaffold(
        topBar = {
            TopBar(
                title = "",
                navigationIcon = painterResource(R.drawable.ic_close_m),
                onNavigationClick = if (uiState is AuthFinishingSuccessUiState.AppInfo) showInfoDialog else onReset,
            )
        },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
        backgroundColor = YooTheme.colors.background.primary,
    ) { paddings ->
        Box(Modifier.fillMaxSize().padding(paddings)) {
            // In the error state isAccountFailure picks the retry: true calls retryLoadAccount,
            // false calls retry.
            when (uiState) {
                // While anything loads, only the spinner is drawn, tinted with the theme colour.
                AuthFinishingSuccessUiState.Progress -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = YooTheme.colors.theme.tint,
                )
                is AuthFinishingSuccessUiState.Error -> EmptyStateLargeView(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(R.drawable.ic_close_m),
                    text = uiState.failure,
                    buttonText = stringResource(R.string.auth_action_try_again),
                    onClickButton = if (uiState.isAccountFailure) retryLoadAccount else retry,
                )
                is AuthFinishingSuccessUiState.AppInfo -> Column(Modifier.fillMaxSize().padding(YooTheme.dimens.spaceM)) {
                    // The request shows a title, then the subtitle naming the application, then
                    // one line per scope title.
                    Text(text = stringResource(R.string.auth_allow_access_title), style = YooTheme.typography.headline)
                    // Titles of all scopes are flattened in order and each becomes its own line;
                    // for example scopes with titles [a, b] and [c] append "— a", "— b" and "— c",
                    // each ending in a newline, after the subtitle. weight(1f) lets this text take
                    // the free height and pushes the buttons down.
                    Text(
                        text = stringResource(R.string.auth_allow_access_subtitle, uiState.info.title) +
                            uiState.info.scopes.flatMap { it.titles }.joinToString("") { "— $it\n" },
                        modifier = Modifier.weight(1f).padding(top = YooTheme.dimens.spaceS),
                        style = YooTheme.typography.body,
                        color = YooTheme.colors.text.secondary,
                    )
                    // Allowing access calls retry, the same callback that the error state uses
                    // when the failure was not an account failure.
                    PrimaryButton(
                        text = stringResource(R.string.auth_allow_access_positive_action),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = retry,
                    )
                    // Denying calls cancelAuth, which is separate from the close button's onReset.
                    NeutralButton(
                        text = stringResource(R.string.auth_allow_access_negative_action),
                        modifier = Modifier.fillMaxWidth().padding(top = YooTheme.dimens.spaceS),
                        onClick = cancelAuth,
                    )
                }
            }
        }
    }
}
