/*
 * Draws the profile screen from a PassportProfileUiState: a spinner for Progress, the failure text
 * with a retry button for Error, and a scrolling list of rows for Content. Notices from the
 * channel show in the Scaffold's snackbar host through a remembered notice service. Every click
 * goes up through a callback; an outside-account row also reports whether its provider is linked,
 * so the caller can choose between linking and unlinking.
 */
package ru.evtatia.sdk.auth.passport.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.oauth.notFound.presentation.getServiceIcon
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.toSocialAccountName
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/** The profile: name, e-mail, phone and password rows, then the outside accounts to link or unlink. */
@Composable
internal fun PassportProfileScreen(
    uiState: PassportProfileUiState,
    channel: ReceiveChannel<Notice>,
    availableSocialAccounts: List<OauthServiceProvider>,
    onChangeEmail: () -> Unit,
    onChangePhone: () -> Unit,
    onChangeName: () -> Unit,
    onChangePassword: () -> Unit,
    onBackClick: () -> Unit,
    onAccountClick: (OauthServiceProvider, Boolean) -> Unit,
    onRetryLoadData: () -> Unit,
) {
    // Remembered so recomposition keeps the same host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each Notice received is shown through the notice service in the snackbar host below.
    channel.observe { it.show(noticeService) }

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(R.string.auth_profile_title),
                navigationIcon = painterResource(R.drawable.ic_close_m),
                onNavigationClick = onBackClick,
            )
        },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
        backgroundColor = YooTheme.colors.themeColors.tintBg,
    ) { paddings ->
        Box(Modifier.fillMaxSize().padding(paddings), contentAlignment = Alignment.Center) {
            // Each state fills the centred Box; only Content fills it entirely and scrolls.
            when (uiState) {
                // Progress has no content, only the spinner in the centre.
                PassportProfileUiState.Progress -> CircularProgressIndicator(color = YooTheme.colors.themeColors.primary)
                is PassportProfileUiState.Error -> Column(
                    modifier = Modifier.padding(YooTheme.dimens.spaceM),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.spaceM),
                ) {
                    // failure is already text here; the retry button only calls onRetryLoadData.
                    Text(text = uiState.failure, style = YooTheme.typography.body, color = YooTheme.colors.text.primary)
                    PrimaryButton(text = stringResource(R.string.auth_action_try_again), onClick = onRetryLoadData)
                }
                is PassportProfileUiState.Content -> Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    // Used for a null name, e-mail or phone.
                    val notSet = stringResource(R.string.auth_profile_not_set)
                    ProfileRow("name", stringResource(R.string.auth_profile_name), uiState.name ?: notSet, null, onChangeName)
                    ProfileRow("email", stringResource(R.string.auth_profile_email), uiState.email ?: notSet, null, onChangeEmail)
                    ProfileRow("phone", stringResource(R.string.auth_profile_phone), uiState.phone ?: notSet, null, onChangePhone)
                    // The profile carries no password, so this row always shows the same mask.
                    ProfileRow("password", stringResource(R.string.auth_profile_password), "••••••", null, onChangePassword)
                    // Rows exist only for providers in availableSocialAccounts, in that order; a
                    // linked provider missing from the list gets no row.
                    availableSocialAccounts.forEach { provider ->
                        val isBound = provider in uiState.linked
                        // The provider's name ends the test tag; for example, SBER gives
                        // PassportProfileScreen.SBER. The service icon is the row's logo.
                        ProfileRow(
                            provider.name,
                            provider.toSocialAccountName(),
                            stringResource(if (isBound) R.string.auth_profile_bound else R.string.auth_profile_not_bound),
                            getServiceIcon(provider),
                        ) { onAccountClick(provider, isBound) }
                    }
                }
            }
        }
    }
}

/**
 * One clickable row: an optional logo, then the title above its value; tag names the row for UI
 * tests.
 */
@Composable
private fun ProfileRow(tag: String, title: String, value: String, logo: Int?, onClick: () -> Unit) {
    // clickable comes before padding, so the padded edge is clickable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("PassportProfileScreen.$tag")
            .clickable(onClick = onClick)
            .padding(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceS),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(YooTheme.dimens.spaceM),
    ) {
        // A null logo, as on the four fixed rows, draws no image; the icon is decorative, so it
        // has no content description.
        logo?.let { Image(painterResource(it), contentDescription = null, modifier = Modifier.size(YooTheme.dimens.serviceIconSize)) }
        Column {
            Text(text = title, style = YooTheme.typography.caption, color = YooTheme.colors.text.secondary)
            Text(text = value, style = YooTheme.typography.body, color = YooTheme.colors.text.primary)
        }
    }
}
