/*
 * Draws the shared page for one sign-in step of an outside service. A Scaffold holds a close bar
 * that calls onBack, a snackbar host for notices from a channel, and a centred column with the
 * service's logo, its name and then either an open button or a spinner. The choice rests only on
 * whether onOpen is null. ESIA and Sber ID pass a handler and get the button. VK ID passes null
 * and gets the spinner while its sign-in runs by itself.
 */
package ru.evtatia.sdk.auth.socialAccounts

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/** The page of an outside service's sign-in step: its logo and name, then a button that opens it (or a spinner). */
@Composable
internal fun SocialAccountStepScreen(
    logo: Int,
    title: String,
    notices: ReceiveChannel<Notice>,
    onBack: () -> Unit,
    onOpen: (() -> Unit)?,
) {
    // Remembered so the same host state survives recomposition. It is shared by the notice service
    // and the NoticeSnackbarHost below, so notices appear in this Scaffold's snackbar slot.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Every notice taken from the channel is shown through the notice service, and so in the
    // snackbar host above.
    notices.observe { it.show(noticeService) }

    // The top bar has an empty title and a close icon that calls onBack. The page's title is the
    // service name in the column instead.
    Scaffold(
        topBar = { TopBar(title = "", navigationIcon = painterResource(R.drawable.ic_close_m), onNavigationClick = onBack) },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
        backgroundColor = YooTheme.colors.themeColors.tintBg,
    ) { paddings ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddings).padding(YooTheme.dimens.spaceM),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.spaceM, Alignment.CenterVertically),
        ) {
            // The image has no content description because the title text right below names the
            // same service.
            androidx.compose.foundation.Image(painterResource(logo), contentDescription = null)
            Text(text = title, style = YooTheme.typography.headline, color = YooTheme.colors.text.primary, textAlign = TextAlign.Center)
            // A non-null onOpen gives the button, and its test tag lets UI tests find it. A null
            // onOpen gives the spinner, so there is nothing to press while the step works on its
            // own.
            if (onOpen != null) {
                PrimaryButton(
                    text = stringResource(R.string.auth_social_account_open),
                    modifier = Modifier.fillMaxWidth().testTag("SocialAccountStepScreen.open"),
                    onClick = onOpen,
                )
            } else {
                CircularProgressIndicator(color = YooTheme.colors.themeColors.primary)
            }
        }
    }
}
