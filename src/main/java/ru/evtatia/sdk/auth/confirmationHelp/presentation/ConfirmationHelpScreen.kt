/*
 * The "didn't get the code?" help: a title, what to check, and the button to the support page.
 */
package ru.evtatia.sdk.auth.confirmationHelp.presentation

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

/**
 * Draws the help from a ConfirmationHelpUiState. Until the state is Content, the scaffold holds
 * only the top bar and an empty body.
 */
@Composable
internal fun ConfirmationHelpScreen(
    state: ConfirmationHelpUiState,
    notices: ReceiveChannel<Notice>,
    onHelpClick: () -> Unit,
    onBack: () -> Unit,
) {
    // The snackbar host state is remembered so it survives recomposition. The notice service built
    // on it is shared by the channel observer and the snackbar host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice received from the channel is shown as a snackbar through the notice service.
    notices.observe { it.show(noticeService) }
    // One padding modifier is reused by the title and the description, so both get the same
    // spacing.
    val padding = Modifier.padding(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceS)
    Scaffold(
        backgroundColor = YooTheme.colors.background.primary,
        topBar = { TopBar(title = "", onNavigationClick = onBack) },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
    ) { paddingValues ->
        if (state is ConfirmationHelpUiState.Content) {
            Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                Text(text = state.title, modifier = padding, style = YooTheme.typography.title)
                // weight(1f) lets the description take the column's leftover height, which pushes
                // the support button to the bottom.
                Text(
                    text = state.description,
                    modifier = padding.weight(1f),
                    style = YooTheme.typography.body.copy(color = YooTheme.colors.text.secondary),
                )
                // Without isFeedback the screen shows only the two texts and offers no way to the
                // support page.
                if (state.isFeedback) {
                    PrimaryButton(
                        text = stringResource(R.string.auth_confirmation_help_support),
                        modifier = Modifier.padding(YooTheme.dimens.spaceM).fillMaxWidth(),
                        onClick = onHelpClick,
                    )
                }
            }
        }
    }
}
