/*
 * Connects a QrAuthInfo view model to QrAuthInfoScreen: view model output goes to the caller's
 * showEffect, to a notice channel, and through mapToUiState into screen state, while the screen's
 * accept, deny and load callbacks send actions back.
 */
package ru.evtatia.sdk.auth.qrAuth.info.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun QrAuthInfoController(
    viewModel: RuntimeViewModel<QrAuthInfo.State, QrAuthInfo.Action, QrAuthInfo.Effect>,
    processId: String,
    config: QrAuthConfig?,
    resourceMapper: ResourceMapper,
    onBack: () -> Unit,
    showEffect: (QrAuthInfo.Effect) -> Unit,
) {
    val context = LocalContext.current
    // remember keeps one channel across recompositions, so the screen always reads the same
    // channel that notices are sent to.
    val channel = remember { Channel<Notice>() }
    viewModel.effects.observe { effect ->
        showEffect(effect)
    }

    // Any failure reported by the view model is shown as the default error notice
    viewModel.exceptions.observe {
        channel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    val uiState = viewModel.states.observeAsState(QrAuthInfoUiState.Progress) {
        mapToUiState(it, resourceMapper)
    }.value

    // Keyed on processId so a new id rebuilds the callback instead of sending a stale one; Deny
    // carries no id, so it is keyed on the view model alone.
    val onAccept = remember(viewModel, processId) { { viewModel.handleAction(QrAuthInfo.Action.Accept(processId)) } }
    val onDeny = remember(viewModel) { { viewModel.handleAction(QrAuthInfo.Action.Deny) } }
    val onLoad = remember(viewModel, processId) { { viewModel.handleAction(QrAuthInfo.Action.LoadInfo(processId)) } }

    QrAuthInfoScreen(uiState, channel, config, onBack, onAccept, onDeny, onLoad)
}
