/*
 * Draws the login entry form: a top bar with back navigation, a scrollable single-line text field,
 * and an action button pinned beneath it, with notices from a channel shown as snackbars. The
 * field keeps its own saved copy of the login and reports each edit upward through onLoginChanged.
 * The caller owns content, and the screen reads only isProgress and login from it. While
 * isProgress is true the field is disabled and the flag is passed to the button. The button's
 * enabled state follows content.login, not the local text.
 */
package ru.evtatia.sdk.auth.login.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton
import ru.evtatia.sdk.guiCompose.views.form.TextInputView
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeCommon
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

@Composable
internal fun LoginEnterScreen(
    content: LoginEnterUiState.Content,
    notices: ReceiveChannel<Notice>,
    onBack: () -> Unit,
    onLoginChanged: (String) -> Unit,
    onActionClick: () -> Unit
) {
    // remember keeps a single SnackbarHostState across recompositions; the notice service and
    // NoticeCommon below must share this same instance, or shown notices would not reach the
    // snackbar host.
    val snackbarState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarState)

    // Each notice received from the channel is shown through noticeService, which is bound to
    // snackbarState.
    notices.observe { notice ->
        notice.show(noticeService)
    }

    // Seeded from content.login only on first composition and saved across recreation; later
    // changes to content.login do not overwrite what the user typed.
    var login by rememberSaveable { mutableStateOf(content.login) }
    // Because this reads content.login rather than the local login, the button enables only once
    // the caller reflects typed text back into content; typing "7" while content.login is still ""
    // leaves it disabled.
    val hasLogin = content.login.isNotEmpty()

    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            TopBar(
                title = stringResource(R.string.auth_login_enter_screen_title),
                onNavigationClick = onBack
            )
        },
        snackbarHost = {
            NoticeCommon(snackbarState, noticeService)
        },
        backgroundColor = YooTheme.colors.background.primary,
    ) { contentPadding: PaddingValues ->
        val horizontalSpace = YooTheme.dimens.spaceM
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
        ) {
            // weight(1f) gives this column all the height left after the button, so the button
            // stays at the bottom and only the input area scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                TextInputView(
                    text = login,
                    onTextChange = {
                        login = it
                        onLoginChanged.invoke(it)
                    },
                    modifier = Modifier.padding(start = horizontalSpace, end = horizontalSpace),
                    label = stringResource(R.string.auth_login_enter_input_label),
                    enabled = !content.isProgress,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                    ),
                )
            }
            ActionButton(
                modifier = Modifier
                    .padding(
                        start = horizontalSpace,
                        top = YooTheme.dimens.spaceL,
                        end = horizontalSpace,
                        bottom = YooTheme.dimens.spaceM
                    )
                    .fillMaxWidth(),
                text = stringResource(R.string.auth_login_enter_action_text),
                progress = content.isProgress,
                enabled = hasLogin,
                onClick = onActionClick
            )
        }
    }
}
