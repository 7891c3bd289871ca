/*
 * Renders the password entry screen in Compose: a title, an optional warning, an account card, a
 * masked password field with error text, an optional forgot-password link and a primary action
 * button. The typed password lives in state remembered by the screen and is reported upward on
 * every change. Progress, error and button enablement come from the Content state the caller
 * passes back in. Notices arrive over a channel and are shown through a snackbar-backed notice
 * service. Private helpers pick the title and warning text by process and product type, and turn
 * invalid-password failures into messages that count the remaining attempts.
 */
package ru.evtatia.sdk.auth.password.enter.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ErrorInvalidPassword
import ru.evtatia.sdk.auth.api.model.ErrorInvalidPasswordOrAccount
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.ui.compose.ItemImageRoundIconServicesView
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.form.TextInputView
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/**
 * Only renders and forwards events: submission, validation and error state are owned by the
 * caller, which supplies them again through state on the next recomposition.
 */
@Composable
internal fun PasswordEnterScreen(
    state: PasswordEnterUiState.Content,
    notices: ReceiveChannel<Notice>,
    remoteConfig: RemoteConfig?,
    forceLogin: Boolean,
    processType: ProcessType,
    productType: Config.ProductType,
    account: Account?,
    showServices: Boolean,
    resourceMapper: ResourceMapper,
    onBack: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onPasswordChanged: (String) -> Unit,
    onActionClick: (String) -> Unit
) {
    // Remembered so it survives recomposition. The notice service and NoticeSnackbarHost share
    // this one instance, so notices from the channel appear in this Scaffold's snackbar slot.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Every notice received from the channel is shown through the notice service
    notices.observe { it.show(noticeService) }
    // This local value starts empty when the screen first enters composition, is kept across
    // recreation like the caller's state.password, and is what onActionClick receives. The button's
    // enabled flag reads state.password instead, so the button only enables once the caller has fed
    // onPasswordChanged back into state.
    val password = rememberSaveable { mutableStateOf("") }
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        backgroundColor = YooTheme.colors.background.primary,
        topBar = {
            TopBar(
                title = "",
                onNavigationClick = onBack
            )
        },
        snackbarHost = {
            NoticeSnackbarHost(snackbarHostState, noticeService)
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // weight(1f) gives this column all height left over after the button, which keeps the
            // button pinned at the bottom. The vertical scroll lets the inputs stay reachable when
            // that space is short.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = getTitle(processType, productType, remoteConfig),
                    modifier = Modifier
                        .padding(horizontal = YooTheme.dimens.spaceM),
                    style = YooTheme.typography.title
                )
                // In the change-password process the warning is omitted, and getTitle also
                // switches to the account title.
                if (processType != ProcessType.CHANGE_PASSWORD) {
                    Text(
                        text = getWarning(productType, remoteConfig, forceLogin),
                        modifier = Modifier
                            .padding(
                                start = YooTheme.dimens.spaceM,
                                top = YooTheme.dimens.spaceL,
                                end = YooTheme.dimens.spaceM,
                                bottom = YooTheme.dimens.spaceL
                            ),
                        style = YooTheme.typography.body.copy(color = YooTheme.colors.text.secondary)
                    )
                }
                if (account != null) {
                    // Services are passed only when showServices is true; otherwise an empty list
                    // is given, so the account appears without them.
                    ItemImageRoundIconServicesView(
                        title = account.title,
                        subtitle = account.logoUrl,
                        services = if (showServices) { account.services } else { emptyList() }
                    )

                }
                // Each edit updates the local value first, then notifies the caller. A non-null
                // state.error becomes text through showError, which may still be null for
                // unrelated failures. The field is disabled while state.isProgress is true.
                TextInputView(
                    text = password.value,
                    onTextChange = {
                        password.value = it
                        onPasswordChanged(it)
                    },
                    modifier = Modifier
                        .padding(
                            start = YooTheme.dimens.spaceM,
                            top = YooTheme.dimens.spaceM,
                            end = YooTheme.dimens.spaceM
                        ),
                    label = stringResource(id = R.string.auth_password_enter_input_label),
                    errorText = state.error?.let { showError(it, resourceMapper = resourceMapper) },
                    enabled = !state.isProgress,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true
                )
                // A missing remote config counts as restore being allowed. The link is hidden only
                // when a config is present and restorePasswordEnabled is false, and it stops
                // reacting to clicks while a request is in progress.
                if (remoteConfig == null || remoteConfig.restorePasswordEnabled) {
                    Text(
                        text = stringResource(id = R.string.auth_password_enter_forgot_button),
                        modifier = Modifier
                            .padding(
                                horizontal = YooTheme.dimens.spaceM,
                                vertical = YooTheme.dimens.spaceXS
                            )
                            .clickable(
                                onClick = onForgotPasswordClick,
                                enabled = !state.isProgress,
                                role = Role.Button
                            ),
                        color = YooTheme.colors.theme.tint,
                        style = YooTheme.typography.body
                    )
                }
            }
            // Sits outside the scrolling column so it is always visible. isProgress shows the
            // loading state, and a click submits the locally held password.
            PrimaryButton(
                text = stringResource(id = R.string.auth_password_enter_action_text),
                modifier = Modifier
                    .padding(
                        start = YooTheme.dimens.spaceM,
                        top = YooTheme.dimens.spaceS,
                        end = YooTheme.dimens.spaceM,
                        bottom = YooTheme.dimens.spaceM
                    )
                    .fillMaxWidth(),
                progress = state.isProgress,
                enabled = state.password.isNotEmpty(),
                onClick = { onActionClick(password.value) }
            )
        }
    }
}

@Composable
private fun getTitle(processType: ProcessType, productType: Config.ProductType, config: RemoteConfig?): String {
    // Branch order matters: the change-password process takes precedence over the product type, so
    // a WEBBANKIR product still gets the fixed account title when changing the password.
    return if (processType == ProcessType.CHANGE_PASSWORD) {
        stringResource(id = R.string.auth_password_enter_account_title)
    } else if (productType == Config.ProductType.WEBBANKIR) {
        // For WEBBANKIR the title text comes from remote config. A null config or a null field
        // yields an empty title rather than a fallback resource.
        config?.passwordEnterScreenTitle.orEmpty()
    } else {
        stringResource(id = R.string.auth_password_enter_title)
    }
}

@Composable
private fun getWarning(productType: Config.ProductType, config: RemoteConfig?, forceLogin: Boolean): String {
    // Only WEBBANKIR depends on forceLogin, picking between two remote-config texts that default
    // to empty. Every other product gets the fixed warning resource whatever forceLogin is.
    return if (productType == Config.ProductType.WEBBANKIR) {
        if (forceLogin) config?.passwordEnterScreenForceLoginWarning.orEmpty()
        else config?.passwordEnterScreenWarning.orEmpty()
    } else {
        stringResource(id = R.string.auth_password_enter_warning_text)
    }
}

@Composable
private fun showError(
    featureFailure: FeatureFailure,
    resourceMapper: ResourceMapper
) : String? {
    // Only the two invalid-password error types produce a message. Any other failure returns null,
    // so the input shows no error text for it.
    return when (val error = featureFailure.error) {
        is ErrorInvalidPassword -> {
            showErrorWithAttempts(featureFailure, error.attemptsLeft, resourceMapper)
        }
        is ErrorInvalidPasswordOrAccount -> {
            showErrorWithAttempts(featureFailure, error.attemptsLeft, resourceMapper)
        }
        else -> null
    }
}

@Composable
private fun showErrorWithAttempts(
    featureFailure: FeatureFailure,
    attemptsLeft: Int,
    resourceMapper: ResourceMapper
) : String {
    // The failure's mapped message is embedded in a formatted string. For example, attemptsLeft =
    // 1 gives the last-attempt string with the message only, while attemptsLeft = 3 gives the
    // many-attempts string with the message and 3. Any value other than 1, including 0, takes the
    // many-attempts branch.
    val errorMessage = resourceMapper.map(featureFailure)
    return if (attemptsLeft == 1) {
        stringResource(
            id = R.string.auth_enter_password_error_last_attempt,
            errorMessage
        )
    } else {
        stringResource(
            id = R.string.auth_enter_password_error_many_attempts,
            errorMessage,
            attemptsLeft
        )
    }
}
