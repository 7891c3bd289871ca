/*
 * Wires the OAuth failure view model to its Compose screen. Values from viewModel.effects go to
 * showEffect, and each value from viewModel.exceptions becomes a default-error notice sent through a
 * channel the screen reads. viewModel.states supplies the state, starting from
 * OauthFailureUiState.Content, and the exit callback sends OauthFailure.Action.Exit through
 * viewModel.handleAction.
 */
package ru.evtatia.sdk.auth.oauth.failure.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.oauth.failure.OauthFailure
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun OauthFailureController(
    viewModel: RuntimeViewModel<OauthFailure.State, OauthFailure.Action, OauthFailure.Effect>,
    showEffect: (OauthFailure.Effect) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current

    // Remembered so that recompositions reuse one channel; it has no buffer, so each send waits
    // until the screen takes the notice.
    val errorsChannel = remember { Channel<Notice>() }

    viewModel.effects.observe { effect -> showEffect(effect) }

    viewModel.exceptions.observe {
        errorsChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    val state = viewModel.states.observeAsState(
        OauthFailureUiState.Content,
        { state -> state.mapToUiState() }
    ).value

    OauthFailureScreen(
        state,
        errorsChannel,
        { viewModel.handleAction(OauthFailure.Action.Exit) },
        onBack,
    )
}
