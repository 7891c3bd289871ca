/*
 * Connects an auth-loading view model to its Compose screen. Effects go to the caller, and
 * exceptions become error notices sent through a channel that the screen reads. States are mapped
 * to UI states, shown as Progress until a state is mapped. Screen callbacks become view model
 * actions.
 */
package ru.evtatia.sdk.auth.loading.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.loading.AuthLoading
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun AuthLoadingController(
    viewModel: RuntimeViewModel<AuthLoading.State, AuthLoading.Action, AuthLoading.Effect>,
    resourceMapper: ResourceMapper,
    shouldLoad: Boolean,
    showEffect: (AuthLoading.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current

    // remember keeps one lambda instance across recompositions until showEffect changes.
    viewModel.effects.observe(remember(showEffect) {
        {
            showEffect(it)
        }
    })

    // One channel lives for the whole composition and is handed to the screen as its notice
    // source.
    val notice = remember { Channel<Notice>() }
    // Every value from exceptions shows the same default error text. Keyed on context so the string is
    // read from the current context.
    viewModel.exceptions.observe(remember(notice, context) {
        {
            // Channel() has no buffer, so send suspends until the screen receives the notice.
            notice.send(
                Notice.error(
                    context.getString(R.string.auth_default_error)
                )
            )
        }
    })

    val state = viewModel.states
        .observeAsState(
            initial = AuthLoadingUiState.Progress,
            mapper = remember(resourceMapper) { { state -> state.mapToUiState(resourceMapper) } }
        )

    AuthLoadingScreen(
        state = state.value,
        notices = notice,
        onFinish = remember(viewModel) {
            { viewModel.handleAction(AuthLoading.Action.Finish) }
        },
        onReload = remember(viewModel, shouldLoad) {
            { viewModel.handleAction(AuthLoading.Action.Load(shouldLoad)) }
        },
        onBack = onBack
    )
}
