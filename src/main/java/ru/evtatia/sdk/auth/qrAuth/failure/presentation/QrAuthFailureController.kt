/*
 * Connects a QR-auth failure screen to its view model. Effects go straight to the caller's
 * showEffect. Any exception becomes an error notice, sent through a channel that the screen reads.
 * View-model states are mapped to UI state, with the given failure used both for the initial
 * content and for every mapping. The screen's retry button sends RetryScan back to the view model.
 */
package ru.evtatia.sdk.auth.qrAuth.failure.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureContract
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun QrAuthFailureController(
    viewModel: RuntimeViewModel<QrAuthFailureContract.State, QrAuthFailureContract.Action, QrAuthFailureContract.Effect>,
    failure: Failure?,
    onBack: () -> Unit,
    showEffect: (effect: QrAuthFailureContract.Effect) -> Unit,
) {
    val context = LocalContext.current
    // remember keeps one channel across recompositions, so the exception observer and the screen
    // always share the same channel.
    val notices = remember { Channel<Notice>() }

    viewModel.effects.observe { effect ->
        showEffect(effect)
    }

    // Any error is shown to the user as the default error notice
    viewModel.exceptions.observe { _ ->
        val defaultMessage =
            context.getString(R.string.auth_default_error)
        // Channel() has rendezvous capacity, so send suspends until the screen takes the notice.
        notices.send(Notice.error(defaultMessage))
    }

    // Content(failure) is shown until the first state arrives.
    val state = viewModel.states.observeAsState(QrAuthFailureUiState.Content(failure)) {
        mapToUiState(it, failure)
    }.value

    QrAuthFailureScreen(
        state = state,
        notices = notices,
        onBack = onBack,
        retryScan = {
            viewModel.handleAction(QrAuthFailureContract.Action.RetryScan)
        },
    )
}
