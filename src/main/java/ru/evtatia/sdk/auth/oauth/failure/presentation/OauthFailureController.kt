/*
 * Wires the OAuth failure view model to its Compose screen. Values from viewModel.f() go to
 * showEffect, and each value from viewModel.g() becomes a default-error notice sent through a
 * channel the screen reads. viewModel.h() supplies the state, starting from
 * OauthFailureUiState.Content, and the exit callback sends OauthFailure.Action.Exit through
 * viewModel.i.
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
import ru.evtatia.sdk.marchcompose.extensions.a
import ru.evtatia.sdk.marchcompose.extensions.b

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

    viewModel.f().a { effect -> showEffect(effect) }

    viewModel.g().a {
        val notice = Notice.e.b(context.getString(R.string.auth_default_error))
        errorsChannel.send(notice)
    }

    val state = viewModel.h().b(
        OauthFailureUiState.Content,
        { state -> state.mapToUiState() }
    ).value

    OauthFailureScreen(
        state,
        errorsChannel,
        { viewModel.i(OauthFailure.Action.Exit) },
        onBack,
    )
}
