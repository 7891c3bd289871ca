/*
 * The SMS code screen of registration: where the code went, the code field, a new code (after the
 * countdown), help and the password recovery. Notices arrive over a channel.
 */
package ru.evtatia.sdk.auth.phone.confirm.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.ui.compose.CodeInput
import ru.evtatia.sdk.auth.ui.compose.ResendCodeButton
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.SecondaryButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/**
 * Keeps the typed code locally and reports each change through onCodeChanged; the reducer decides
 * when the code is complete. The title, help and forgot buttons appear in every state, while the
 * subtitle, code field and resend button appear only for Content.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun PhoneConfirmScreen(
    uiState: PhoneConfirmUiState,
    onBack: () -> Unit,
    notices: ReceiveChannel<Notice>,
    processType: ProcessType,
    productType: Config.ProductType,
    onRetry: () -> Unit,
    onCodeChanged: (String) -> Unit,
    onHelp: () -> Unit,
    onForgot: () -> Unit,
) {
    // Remembered so that the snackbar host keeps its queue across recompositions; the notice
    // service shows notices through it.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice received from the channel is shown through the notice service as a snackbar.
    notices.observe { it.show(noticeService) }
    // rememberSaveable keeps the typed code across configuration changes; the code starts empty.
    val code = rememberSaveable { mutableStateOf("") }
    Scaffold(
        backgroundColor = YooTheme.colors.background.primary,
        topBar = { TopBar(title = "", onNavigationClick = onBack) },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            Text(
                text = stringResource(R.string.auth_phone_confirm_title),
                modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceS),
                style = YooTheme.typography.title,
            )
            if (uiState is PhoneConfirmUiState.Content) {
                Text(
                    text = uiState.subtitle,
                    modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceS),
                    style = YooTheme.typography.body.copy(color = YooTheme.colors.text.secondary),
                )
                // Each edit updates the local state first, so the field shows it, and then goes to
                // the reducer, which sends a request once the length reaches codeLength.
                CodeInput(code.value, uiState.codeLength) {
                    code.value = it
                    onCodeChanged(it)
                }
                // The resend time comes from the UI state, so it follows the latest CodeSent
                // answer or else the argument.
                ResendCodeButton(uiState.nextAvailableFrom, onRetry)
            }
            // Leads to the ShowHelp action.
            SecondaryButton(
                text = stringResource(R.string.auth_confirm_help),
                modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM).fillMaxWidth(),
                onClick = onHelp,
            )
            // Leads to the forgot action, which the fragment handles by restarting the flow.
            SecondaryButton(
                text = stringResource(R.string.auth_confirm_forgot),
                modifier = Modifier.padding(YooTheme.dimens.spaceM).fillMaxWidth(),
                onClick = onForgot,
            )
        }
    }
}
