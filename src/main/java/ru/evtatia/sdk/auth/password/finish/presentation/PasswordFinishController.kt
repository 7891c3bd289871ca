/*
 * Connects the password-finish view model to its Compose screen: effects go to the caller,
 * failures become error notices sent through a channel, and the login button dispatches a Login
 * action.
 */
package ru.evtatia.sdk.auth.password.finish.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.password.finish.PasswordFinish
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
fun PasswordFinishController(
    viewModel: RuntimeViewModel<PasswordFinish.State, PasswordFinish.Action, PasswordFinish.Effect>,
    processType: ProcessType,
    onBack: () -> Unit,
    showEffect: (effect: PasswordFinish.Effect) -> Unit,
) {
    // Captured here so the failure handler can read the error string resource.
    val context = LocalContext.current
    // remember keeps one channel across recompositions, so the failure handler and the screen
    // share it.
    val noticeChannel = remember { Channel<Notice>() }

    viewModel.effects.observe { showEffect(it) }

    // Any failure is shown to the user as a generic error notice
    viewModel.exceptions.observe {
        noticeChannel.send(
            Notice.error(context.getString(R.string.auth_default_error))
        )
    }

    PasswordFinishScreen(
        state = viewModel.states.observeAsState(PasswordFinishUiState.Login) { it.mapToUiState() }.value,
        notices = noticeChannel,
        onBack = onBack,
        onLogin = { viewModel.handleAction(PasswordFinish.Action.Login) },
    )

    // A constant null key makes this run once per entry into composition, not on every
    // recomposition, so screen analytics are sent once.
    LaunchedEffect(null) {
        viewModel.handleAction(PasswordFinish.Action.SendAnalyticsForScreen(processType))
    }
}
