/*
 * Connects the accept-terms view model to its Compose screen: error effects and the default-error
 * case become notices on one shared channel that the screen displays, other effects go to
 * showEffect, and accepting dispatches Accept with processId.
 */
package ru.evtatia.sdk.auth.acceptTerms.presentation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun AcceptTermsController(
    viewModel: RuntimeViewModel<AcceptTerms.State, AcceptTerms.Action, AcceptTerms.Effect>,
    config: Config,
    resourceMapper: ResourceMapper,
    processType: ProcessType,
    processId: String,
    showEffect: (AcceptTerms.Effect) -> Unit,
    onBack: () -> Unit
) {
    // контекст
    val context: Context = LocalContext.current

    // канал для обработки ошибок
    val errorChannel: Channel<Notice> = remember { Channel() }

    // подписываемся на события
    viewModel.effects.observe { effect ->
        if (effect is AcceptTerms.Effect.ShowError) {
            // Failures become notice text via resourceMapper and never reach showEffect.
            errorChannel.noticeError(resourceMapper.map(effect.failure))
        } else {
            // All other effects are left to the caller.
            showEffect(effect)
        }
    }
    viewModel.exceptions.observe {
        // Ignores its argument and always sends the same default error text.
        errorChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // состояние экрана
    val uiState = viewModel.states.observeAsState(AcceptTermsUiState.Content(true)) { it.mapToUiState() }.value

    // The screen reads notices from errorChannel, so both error paths show in one place.
    AcceptTermsScreen(
        screenState = uiState,
        noticeChannel = errorChannel,
        config = config,
        onBack = onBack,
        onAccept = {
            viewModel.handleAction(AcceptTerms.Action.Accept(processId))
        }
    )

    // The constant key runs this once per entry into composition, not on each recomposition.
    LaunchedEffect(true) {
        viewModel.handleAction(AcceptTerms.Action.SendAnalyticsForScreen(processType))
    }
}
