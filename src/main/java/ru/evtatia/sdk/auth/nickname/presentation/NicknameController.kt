/*
 * Connects the nickname view model to its Compose screen. Effects and exceptions from the view
 * model are observed, and errors become notices sent through one remembered channel that
 * NicknameScreen also receives. ShowError effects become an error notice, and all other effects go
 * to the caller's showEffect. States are mapped to NicknameUiState, starting from Content(true)
 * until the first state arrives, and text input and the complete button become view model actions.
 */
package ru.evtatia.sdk.auth.nickname.presentation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.IllegalParametersFailure
import ru.evtatia.sdk.auth.nickname.Nickname
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun NicknameController(
    viewModel: RuntimeViewModel<Nickname.State, Nickname.Action, Nickname.Effect>,
    resourceMapper: ResourceMapper,
    title: String,
    accessToken: String,
    showEffect: (Nickname.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so the same channel survives recomposition and is shared by both handlers and the
    // screen.
    val noticeChannel = remember { Channel<Notice>() }

    val effectFlow = viewModel.effects
    // Keyed on every captured value, so the handler is rebuilt only when the channel, context,
    // mapper or showEffect changes.
    val effectHandler: suspend (Nickname.Effect) -> Unit = remember(noticeChannel, context, resourceMapper, showEffect) {
        { effect ->
            if (effect is Nickname.Effect.ShowError) {
                noticeError(noticeChannel, context.getErrorMessage(effect.failure, resourceMapper))
            } else {
                showEffect(effect)
            }
        }
    }
    effectFlow.observe(effectHandler)

    val failureFlow = viewModel.exceptions
    // The throwable itself is ignored, so every exception shows the same default error text.
    val throwableEffectHandler: suspend (Throwable) -> Unit = remember(noticeChannel, context) {
        { _ ->
            noticeChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
        }
    }
    failureFlow.observe(throwableEffectHandler)

    val viewState: NicknameUiState.Content by viewModel.states.observeAsState(
        NicknameUiState.Content(true),
        remember {
            { state: Nickname.State ->
                state.mapToUiState()
            }
        }
    )

    val onNicknameChange: (String) -> Unit = {
        viewModel.handleAction(Nickname.Action.NicknameChanged(it))
    }

    // Submit carries the access token given to this composable, not the nickname text.
    val onCompleteActionButtonClick: () -> Unit = {
        viewModel.handleAction(Nickname.Action.Submit(accessToken))
    }

    NicknameScreen(
        state = viewState,
        noticeChannel = noticeChannel,
        title = title,
        onNicknameChange = onNicknameChange,
        onCompleteActionButtonClick = onCompleteActionButtonClick,
        onBack = onBack
    )
}

// An illegal "value" parameter means the entered nickname itself was rejected
private fun Context.getErrorMessage(failure: Failure, resourceMapper: ResourceMapper): String {
    // Null parameterNames, or a failure that is not an IllegalParametersFailure, falls through to
    // the resource mapper.
    if (failure is IllegalParametersFailure && failure.parameterNames?.firstOrNull { it == "value" } != null) {
        return getString(R.string.auth_nickname_illegal_nickname_error)
    }
    return resourceMapper.map(failure)
}
