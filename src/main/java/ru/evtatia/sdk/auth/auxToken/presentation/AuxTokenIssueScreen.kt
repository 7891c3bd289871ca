/*
 * Shows the screen where the user decides whether to give an application access, choosing the
 * content, progress or error layout from the ui state passed in. AuxTokenIssueScreen owns the
 * snackbar state and sends one-off notices from the channel into it. The layout composables
 * receive only the callbacks they need. The content layout lists the title, the account and the
 * requested scopes above allow and deny buttons, and the error layout reuses the allow callback
 * for its retry button. Every user action goes up through callbacks, so the screen keeps no state
 * of its own besides the snackbar.
 */
package ru.evtatia.sdk.auth.auxToken.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import coil.compose.AsyncImage

import kotlinx.coroutines.channels.ReceiveChannel

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.auth.acceptTerms.presentation.SnackbarStateFactory
import ru.evtatia.sdk.auth.acceptTerms.presentation.NoticeServiceFactory
import ru.evtatia.sdk.auth.acceptTerms.presentation.TextColor
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.colorScheme
import ru.evtatia.sdk.guiCompose.theme.dimenStyle
import ru.evtatia.sdk.guiCompose.theme.textStyle
import ru.evtatia.sdk.guiCompose.views.buttons.NeutralButton
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.emptystates.EmptyStateLargeView
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeCommon
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

@Composable
internal fun AuxTokenIssueScreen(
    state: AuxTokenIssueUiState,
    notices: ReceiveChannel<Notice>,
    onBack: () -> Unit,
    onAccess: () -> Unit,
    onDeny: () -> Unit,
) {
    // remember keeps one snackbar state across recompositions, so a snackbar already on screen
    // survives a change of ui state. The notice service is built again on each composition, but it
    // always wraps that same state.
    val snackbarState = remember { SnackbarStateFactory.create() }
    val noticeService = NoticeServiceFactory.create(snackbarState)

    // Each notice received from the channel is handled through noticeService. The service shares
    // snackbarState with the NoticeCommon host in the scaffold below, so handled notices appear in
    // that host.
    notices.observe {
        it.show(noticeService)
    }

    // navigationBarsPadding keeps the bottom buttons clear of the system navigation bar. The top
    // bar has an empty title and only the close icon, which calls onBack.
    Scaffold(
        modifier = Modifier
            .navigationBarsPadding(),
        topBar = {
            TopBar(
                title = "",
                navigationIcon = painterResource(id = R.drawable.ic_close_m),
                onNavigationClick = onBack,
            )
        },
        snackbarHost = {
            NoticeCommon(
                snackbarHostState = snackbarState,
                noticeService = noticeService,
            )
        },
        backgroundColor = ScreenBackground.create(YooTheme),
    ) {
        // Applying the scaffold's inner padding keeps the content from being drawn under the top
        // bar.
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
        ) {
            // In the error layout, retry calls onAccess, so retrying repeats the allow action
            // instead of calling a separate handler.
            when (state) {
                is AuxTokenIssueUiState.Content -> ContentState(state, onAccess, onDeny)
                is AuxTokenIssueUiState.Progress -> ProgressState()
                is AuxTokenIssueUiState.Error -> ErrorState(state, onAccess)
            }
        }
    }
}

@Composable
private fun ColumnScope.ContentState(
    content: AuxTokenIssueUiState.Content,
    onAccess: () -> Unit,
    onDeny: () -> Unit
) {
    // weight(1f) gives the text block all the height left in the outer column, which pushes both
    // buttons to the bottom. weight needs ColumnScope, which is why ContentState is declared as an
    // extension on it.
    Column(
        modifier = Modifier
            .weight(1f),
        verticalArrangement = Arrangement.Top,
    ) {
        TitleText()
        UserAccountInfo(account = content.account)
        SubtitleText(info = content.applicationInfo)
    }

    // While isIssuingToken is true, this button shows its in-progress look and the deny button
    // below is disabled, so the user cannot deny while a token request is running.
    PrimaryButton(
        text = stringResource(id = R.string.auth_allow_access_positive_action),
        modifier = Modifier
            .padding(
                start = YooTheme.dimenStyle.x12_0,
                end = YooTheme.dimenStyle.x12_0,
                bottom = YooTheme.dimenStyle.x12_0,
            )
            .fillMaxWidth(),
        progress = content.isIssuingToken,
        onClick = onAccess,
    )
    NeutralButton(
        text = stringResource(id = R.string.auth_allow_access_negative_action),
        modifier = Modifier
            .padding(
                start = YooTheme.dimenStyle.x12_0,
                end = YooTheme.dimenStyle.x12_0,
                bottom = YooTheme.dimenStyle.x12_0,
            )
            .fillMaxWidth(),
        enabled = !content.isIssuingToken,
        onClick = onDeny,
    )
}

@Composable
private fun ErrorState(
    state: AuxTokenIssueUiState.Error,
    onAccess: () -> Unit
) {
    // The failure text is shown as the title of the large empty state, and the button fills the
    // area below the top bar.
    EmptyStateLargeView(
        title = state.failure,
        icon = painterResource(id = R.drawable.ic_close_m),
        buttonText = stringResource(R.string.auth_action_try_again),
        modifier = Modifier
            .padding(horizontal = YooTheme.dimenStyle.x12_0)
            .fillMaxSize(),
        onClick = onAccess,
    )
}

@Composable
private fun ProgressState() {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The spinner is centred in a box that fills the whole content area, so no other content
        // shows while in progress.
        CircularProgressIndicator(
            color = YooTheme.colorScheme.base.primary,
        )
    }
}

@Composable
private fun SubtitleText(info: ApplicationInfo) {
    // The subtitle takes the application title as its format argument, and then each scope title
    // from every scope goes on its own dash-prefixed line. For example, scopes with titles [Read]
    // and [Pay, History] append "— Read\n— Pay\n— History\n". With no scopes, only the subtitle is
    // shown.
    Text(
        text = stringResource(id = R.string.auth_allow_access_subtitle, info.title) +
                info.scopes.flatMap { it.titles }.joinToString("") { "— $it\n"},
        modifier = Modifier.padding(
            start = YooTheme.dimenStyle.x12_0,
            top = YooTheme.dimenStyle.x6_0,
            end = YooTheme.dimenStyle.x12_0,
        ),
        style = YooTheme.textStyle.body.copy(color = TextColor.create(YooTheme)),
    )
}

@Composable
private fun TitleText() {
    // The top padding here sets the gap between the top bar and the first line of the consent
    // text.
    Text(
        modifier = Modifier
            .padding(
                start = YooTheme.dimenStyle.x12_0,
                end = YooTheme.dimenStyle.x12_0,
                top = YooTheme.dimenStyle.x12_0,
            ),
        text = stringResource(id = R.string.auth_allow_access_title),
        style = YooTheme.textStyle.titleLarge,
    )
}

@Composable
private fun UserAccountInfo(account: UserAccount) {
    Row(
        modifier = Modifier
            .padding(
                start = YooTheme.dimenStyle.x12_0,
                top = YooTheme.dimenStyle.x10_0,
                end = YooTheme.dimenStyle.x12_0,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The placeholder drawable is shown while the avatar loads and also when loading fails.
        // The image is cropped to fill a circle.
        AsyncImage(
            model = account.avatar.url,
            placeholder = painterResource(id = R.drawable.auth_ic_avatar_placeholder),
            error = painterResource(id = R.drawable.auth_ic_avatar_placeholder),
            contentScale = ContentScale.Crop,
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .size(YooTheme.dimenStyle.x2_0),
        )
        // A null display name title is shown as an empty string, so the row keeps its layout next
        // to the avatar.
        Text(
            modifier = Modifier
                .padding(
                    start = YooTheme.dimenStyle.x12_0,
                    end = YooTheme.dimenStyle.x12_0,
                ),
            text = account.displayName.title ?: "",
            style = YooTheme.textStyle.body,
        )
    }
}
