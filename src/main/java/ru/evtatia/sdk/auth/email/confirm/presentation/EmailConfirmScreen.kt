/*
 * The e-mail code screen of registration: where the code went, the code field, the marketing
 * offers switch (not for WEBBANKIR), the button that sends the code, a new code (after the
 * countdown), another address, help and the password recovery. Notices arrive over a channel.
 */
package ru.evtatia.sdk.auth.email.confirm.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.ui.compose.CodeInput
import ru.evtatia.sdk.auth.ui.compose.ResendCodeButton
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.buttons.SecondaryButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/**
 * Lays out the code screen from an EmailConfirmUiState and sends each user action to its callback.
 * The title and the three secondary buttons show in every state; the code part shows only once the
 * state is Content.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun EmailConfirmScreen(
    uiState: EmailConfirmUiState,
    channel: ReceiveChannel<Notice>,
    isLoading: Boolean,
    config: RemoteConfig?,
    processType: ProcessType,
    productType: Config.ProductType,
    onChangeEmail: () -> Unit,
    onCodeChanged: (String) -> Unit,
    onOffersChecked: (Boolean) -> Unit,
    onRetry: () -> Unit,
    onCheckExpiration: () -> Unit,
    onShowHelp: () -> Unit,
    onForgot: () -> Unit,
    onBack: () -> Unit,
) {
    // The notice service wraps the remembered snackbar host state and is shared by the channel
    // observer and the snackbar host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice that arrives on the channel is shown as a snackbar.
    channel.observe { it.show(noticeService) }
    // The typed code lives in saveable local state, so it survives recreation. The logic is told
    // of every change, but the field never reads uiState.code.
    val code = rememberSaveable { mutableStateOf("") }
    val padding = Modifier.padding(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceS)
    Scaffold(
        backgroundColor = YooTheme.colors.background.primary,
        topBar = { TopBar(title = "", onNavigationClick = onBack) },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues).verticalScroll(rememberScrollState())) {
            Text(text = stringResource(R.string.auth_email_confirm_title), modifier = padding, style = YooTheme.typography.title)
            if (uiState is EmailConfirmUiState.Content) {
                Text(
                    text = uiState.subtitle,
                    modifier = padding,
                    style = YooTheme.typography.body.copy(color = YooTheme.colors.text.secondary),
                )
                // Int.MAX_VALUE is passed as the field's length, so the field itself sets no
                // practical limit on the code typed.
                CodeInput(code.value, Int.MAX_VALUE) {
                    // The local copy is updated before the callback, so the field shows the new
                    // text without waiting for the logic.
                    code.value = it
                    onCodeChanged(it)
                }
                // The offers switch is hidden for the WEBBANKIR product, and offersAccepted then
                // stays at its default of false.
                if (productType != Config.ProductType.WEBBANKIR) {
                    Row(modifier = padding.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(R.string.auth_email_confirm_offers),
                            modifier = Modifier.weight(1f),
                            style = YooTheme.typography.body,
                        )
                        // The switch shows the logic's offersAccepted, so it moves only after
                        // OffersChecked is reduced and the new state comes back.
                        Switch(checked = uiState.offersAccepted, onCheckedChange = onOffersChecked)
                    }
                }
                // The button needs a complete code and no running request, and shows progress
                // while isLoading is set. Its click asks for CheckExpiration, so the deadline is
                // checked before the code is sent.
                PrimaryButton(
                    text = stringResource(R.string.auth_email_confirm_action_text),
                    modifier = padding.fillMaxWidth(),
                    enabled = uiState.isCodeComplete && !isLoading,
                    progress = isLoading,
                    onClick = onCheckExpiration,
                )
                // The resend button gets the time a new code is allowed: the argument's value
                // until a resend stores one in state.
                ResendCodeButton(uiState.nextAvailableFrom, onRetry)
            }
            // These three buttons stay usable even before the state becomes Content.
            SecondaryButton(text = stringResource(R.string.auth_email_confirm_change_email), modifier = padding.fillMaxWidth(), onClick = onChangeEmail)
            SecondaryButton(text = stringResource(R.string.auth_confirm_help), modifier = padding.fillMaxWidth(), onClick = onShowHelp)
            SecondaryButton(text = stringResource(R.string.auth_confirm_forgot), modifier = padding.fillMaxWidth(), onClick = onForgot)
        }
    }
}
