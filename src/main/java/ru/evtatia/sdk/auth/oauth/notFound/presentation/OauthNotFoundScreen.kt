/*
 * Renders the screen shown when signing in through an external OAuth service finds no connected
 * account, and offers to register or log in instead. The caller supplies a Content state whose two
 * progress flags drive the buttons, a channel of notices shown as snackbars, and the error
 * carrying the service and the user's phone or e-mail. It also takes an optional remote config
 * whose texts override the bundled strings. Taps on the buttons and on the close icon go straight
 * back through the callbacks. The screen holds no state of its own beyond the snackbar host and
 * the scroll position.
 */
package ru.evtatia.sdk.auth.oauth.notFound.presentation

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.textSecondary
import ru.evtatia.sdk.guiCompose.theme.title2
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.buttons.SecondaryButton
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.listItems.tag.TagLargeItem
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeCommon
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

@Composable
fun OauthNotFoundScreen(
    state: OauthNotFoundUiState.Content,
    notices: ReceiveChannel<Notice>,
    processError: ErrorOauthAccountNotConnected,
    config: RemoteConfig?,
    resourceMapper: ResourceMapper,
    onBack: () -> Unit,
    onStartRegistrationClick: () -> Unit,
    onStartLoginClick: () -> Unit,
) {
    // Remembered so the same host survives recomposition; both the notice service and the
    // NoticeCommon snackbar slot are built on it, which is what lets channel notices appear inside
    // this Scaffold.
    val snackbarHostState = remember { SnackbarHostState() }

    val noticeService = rememberNoticeService(snackbarHostState)

    // Each notice received from the channel is shown through the notice service, so it appears in
    // the snackbar host above.
    notices.observe { notice -> notice.show(noticeService) }

    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            TopBar(
                title = "",
                navigationIcon = painterResource(id = R.drawable.ic_close_m),
                onNavigationClick = onBack,
            )
        },
        snackbarHost = {
            NoticeCommon(snackbarHostState, noticeService)
        },
        backgroundColor = YooTheme.colors.background.primary,
    ) { paddings ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings)
        ) {
            // weight(1f) gives the scrolling block only the height left over after the two
            // buttons, so the buttons stay pinned at the bottom while long text scrolls above
            // them.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // The service's display name is computed once and reused in the title, the tag and
                // the subtitle text.
                val serviceName = resourceMapper.mapServiceProviderToStringName(processError.service)
                val serviceIcon = getServiceIcon(processError.service)
                // A title from the remote config wins whenever config is present and the field is
                // non-null; otherwise the bundled title is formatted with the service name.
                Text(
                    modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM),
                    text = config?.oauthNotFoundTitle
                        ?: stringResource(R.string.auth_oauth_not_found_title, serviceName),
                    style = YooTheme.typography.title2,
                )
                // The tag appears only for services that have a logo, because getServiceIcon
                // returns null for every other provider.
                serviceIcon?.let { icon ->
                    TagLargeItem(
                        title = serviceName,
                        // phone is preferred, e-mail is the fallback
                        subtitle = processError.phone ?: processError.email ?: "",
                        modifier = Modifier.padding(top = YooTheme.dimens.spaceM),
                        icon = painterResource(id = icon),
                        iconShapeType = IconShapeType.CIRCLE,
                    )
                }
                // This follows the same override rule as the title: a config text first, then the
                // bundled subtitle formatted with the service name.
                Text(
                    modifier = Modifier.padding(
                        start = YooTheme.dimens.spaceM,
                        top = YooTheme.dimens.spaceM,
                        end = YooTheme.dimens.spaceM,
                    ),
                    text = config?.oauthNotFoundText
                        ?: stringResource(R.string.auth_oauth_not_found_subtitle, serviceName),
                    style = YooTheme.typography.body.copy(color = YooTheme.colors.textSecondary),
                )
            }
            // Each button is disabled while the other flow is in progress and shows its own
            // spinner. For example, isLoginProgress = true disables this button while the
            // secondary button shows progress, so the two flows cannot be started at the same
            // time.
            PrimaryButton(
                modifier = Modifier
                    .padding(
                        start = YooTheme.dimens.spaceM,
                        end = YooTheme.dimens.spaceM,
                        bottom = YooTheme.dimens.spaceM,
                    )
                    .fillMaxWidth(),
                text = config?.oauthNotFoundEnrollmentTitle
                    ?: stringResource(R.string.auth_oauth_not_found_action_text),
                enabled = !state.isLoginProgress,
                progress = state.isRegistrationProgress,
                onClick = onStartRegistrationClick,
            )
            // This mirrors the primary button: it is disabled during registration progress and
            // shows a spinner during login progress.
            SecondaryButton(
                modifier = Modifier
                    .padding(
                        start = YooTheme.dimens.spaceM,
                        end = YooTheme.dimens.spaceM,
                        bottom = YooTheme.dimens.spaceM,
                    )
                    .fillMaxWidth(),
                text = config?.oauthNotFoundLoginTitle
                    ?: stringResource(R.string.auth_oauth_not_found_secondary_action_text),
                enabled = !state.isRegistrationProgress,
                progress = state.isLoginProgress,
                onClick = onStartLoginClick,
            )
        }
    }
}

/**
 * Maps SBER, VK and ESIA to their logo drawables, and returns null for any other provider so the
 * caller can skip the tag.
 */
internal fun getServiceIcon(service: OauthServiceProvider): Int? {
    return when (service) {
        OauthServiceProvider.SBER -> R.drawable.ic_sber_logo
        OauthServiceProvider.VK -> R.drawable.ic_vk_logo
        OauthServiceProvider.ESIA -> R.drawable.ic_esia_logo
        else -> null
    }
}
