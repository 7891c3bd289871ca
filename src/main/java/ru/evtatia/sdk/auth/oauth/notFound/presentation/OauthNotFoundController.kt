/*
 * Connects the OAuth "not found" screen to its view model: effects, exceptions and states flow
 * from the view model into this composable, and user taps flow back as actions. Failure effects
 * and any thrown exception become notices sent on one shared channel that the screen reads; every
 * other effect goes to showEffect. States are mapped to a UI state, which starts as Content with
 * both flags false until the first state arrives.
 */
package ru.evtatia.sdk.auth.oauth.notFound.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun OauthNotFoundController(
    viewModel: RuntimeViewModel<OauthNotFound.State, OauthNotFound.Action, OauthNotFound.Effect>,
    processId: String,
    processError: ErrorOauthAccountNotConnected,
    remoteConfig: RemoteConfig,
    resourceMapper: ResourceMapper,
    onBack: () -> Unit,
    showEffect: (OauthNotFound.Effect) -> Unit
) {
    val context = LocalContext.current
    // Remembered so every recomposition reuses one channel: the collectors send on it and the
    // screen reads from it.
    val channel = remember { Channel<Notice>() }

    val effectCollector = remember<suspend (OauthNotFound.Effect) -> Unit>(channel, resourceMapper, showEffect) {
        { effect ->
            when(effect) {
                is OauthNotFound.Effect.ShowFailure -> {
                    noticeError(channel, resourceMapper.map(effect.failure))
                }
                else -> showEffect(effect)
            }
        }
    }

    viewModel.effects.observe(effectCollector)

    // Every exception, whatever its type, produces the same default error text; the exception
    // itself is discarded.
    val errorCollector = remember<suspend (Throwable) -> Unit>(channel, context) {
        { _ ->
            channel.send(Notice.error(context.getString(R.string.auth_default_error)))
        }
    }
    viewModel.exceptions.observe(errorCollector)

    val uiState by viewModel.states
        .observeAsState(
            OauthNotFoundUiState.Content(false, false),
            remember { { state: OauthNotFound.State -> state.mapToUiState() } }
        )

    // Remembered per viewModel and processId so the screen gets a stable callback; changing either
    // builds a new lambda that carries the new id.
    val startRegistration = remember(viewModel, processId) {
        { viewModel.handleAction(OauthNotFound.Action.StartRegistration(processId)) }
    }

    val startLogin = remember(viewModel, processId) {
        { viewModel.handleAction(OauthNotFound.Action.StartLogin(processId)) }
    }

    OauthNotFoundScreen(
        state = uiState,
        notices = channel,
        processError = processError,
        config = remoteConfig,
        resourceMapper = resourceMapper,
        onBack = onBack,
        onStartRegistrationClick = startRegistration,
        onStartLoginClick = startLogin
    )
}
