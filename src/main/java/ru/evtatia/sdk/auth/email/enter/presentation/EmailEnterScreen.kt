package ru.evtatia.sdk.auth.email.enter.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import kotlinx.coroutines.channels.ReceiveChannel

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.form.TextInputView
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeCommon
import ru.evtatia.sdk.guiCompose.views.notice.NoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

@Composable
internal fun EmailEnterScreen(
    state: EmailEnterUiState.Content,
    notices: ReceiveChannel<Notice>,
    config: Config,
    remoteConfig: RemoteConfig?,
    useRemoteTitles: Boolean,
    initialEmail: String? = null,
    onEmailChanged: (String) -> Unit,
    onBack: () -> Unit,
    onActionClick: () -> Unit
) {
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on the host state, so the service is rebuilt only if that host changes.
    val noticeService = remember(snackbarHostState) { NoticeService(snackbarHostState) }
    // Each notice received from the channel is shown through the snackbar host below.
    notices.observe { notice -> notice.show(noticeService) }

    // Remembered without a key, so initialEmail only seeds the field on first composition. Later
    // changes to it are ignored, and the typed text lives here rather than in state.
    val emailState = remember { mutableStateOf(initialEmail ?: "") }

    Scaffold(
        modifier = Modifier
            .systemBarsPadding(),
        topBar = {
            TopBar(
                title = "",
                onNavigationClick = onBack,
            )
        },
        snackbarHost = {
            NoticeCommon(
                snackbarHostState = snackbarHostState,
                noticeService = noticeService
            )
        },
        backgroundColor = YooTheme.colors.background.primary
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // weight(1f) gives this column all height left over after the button, so the button
            // stays pinned at the bottom. The scroll keeps the title and input reachable when
            // space shrinks.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                TitleBlock(
                    config = config,
                    remoteConfig = remoteConfig,
                    useRemoteTitles = useRemoteTitles
                )

                // Local state is updated before the callback so the field echoes input at once.
                // Input is disabled while a request is in progress.
                TextInputView(
                    text = emailState.value,
                    onTextChange = {
                        emailState.value = it
                        onEmailChanged(it)
                    },
                    modifier = Modifier.padding(
                        start = YooTheme.dimens.spaceM,
                        top = YooTheme.dimens.spaceM,
                        end = YooTheme.dimens.spaceM
                    ),
                    hintText = stringResource(R.string.auth_email_enter_input_hint),
                    label = stringResource(R.string.auth_email_enter_input_label),
                    errorText = state.error,
                    enabled = !state.isProgress,
                    singleLine = true
                )
            }

            // Clicks are possible only when state marks the email valid.
            PrimaryButton(
                // A remote action text that is unset falls back to the screen's own.
                text = remoteConfig?.emailEnterActionText?.takeIf { useRemoteTitles }
                    ?: stringResource(R.string.auth_email_enter_action_text),
                modifier = Modifier
                    .padding(
                        start = YooTheme.dimens.spaceM,
                        top = YooTheme.dimens.spaceS,
                        end = YooTheme.dimens.spaceM,
                        bottom = YooTheme.dimens.spaceM
                    )
                    .fillMaxWidth(),
                progress = state.isProgress,
                enabled = state.emailIsValid,
                onClick = onActionClick
            )
        }
    }
}

@Composable
private fun TitleBlock(
    config: Config,
    remoteConfig: RemoteConfig?,
    useRemoteTitles: Boolean
) {
    // With remote titles on, each remote text that is set replaces the screen's own.
    Text(
        modifier = Modifier
            .padding(horizontal = YooTheme.dimens.spaceM),
        text = remoteConfig?.emailEnterScreenTitle?.takeIf { useRemoteTitles }
            ?: stringResource(R.string.auth_email_enter_screen_title),
        style = YooTheme.typography.title
    )

    Text(
        modifier = Modifier
            .padding(
                start = YooTheme.dimens.spaceM,
                top = YooTheme.dimens.spaceS,
                end = YooTheme.dimens.spaceM
            ),
        text = remoteConfig?.emailEnterScreenSubtitle?.takeIf { useRemoteTitles } ?: when (config.emailFillingReason) {
            Config.EmailFillingReason.UPGRADE_STATUS -> stringResource(R.string.auth_email_enter_info_upgrade_status_reason)
            Config.EmailFillingReason.STATEMENTS -> stringResource(R.string.auth_email_enter_info_statements_reason)
            // A null reason gets the generic text. Because this when is used as a value
            // over a nullable enum, a new EmailFillingReason value will not compile until
            // it is handled here.
            null -> stringResource(R.string.auth_email_enter_info_other_reason)
        },
        color = YooTheme.colors.text.secondary,
        style = YooTheme.typography.body
    )
}
