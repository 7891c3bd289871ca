/*
 * Runs the confirmation help screen from a RuntimeViewModel. Support effects open the feedback
 * page in a browser. Errors become a notice in a channel that the screen also reads. State is
 * mapped to UI state with the caller's texts, and help clicks go back to the view model as
 * ShowSupport actions.
 */
package ru.evtatia.sdk.auth.confirmationHelp.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.baseHost
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

/**
 * Built once, when this top-level value is first initialized, from the value of baseHost at that
 * moment.
 */
private val feedbackUrl = "https://$baseHost/page?id=536016#feedback"

/**
 * Composable function for displaying a confirmation help screen.
 *
 * This function manages the UI state, handles side effects (like opening URLs and showing errors),
 * and renders the `ConfirmationHelpScreen`.
 *
 * @param viewModel The [RuntimeViewModel] for the confirmation help feature. It holds the state, emits events (actions),
 *   and processes effects.
 * @param title The main title of the help screen.
 * @param description The detailed description text.
 * @param isFeedback A boolean flag passed to the UI state mapper.
 * @param onBack A lambda function to be invoked when the back navigation is triggered.
 */
@Composable
fun ConfirmationHelpController(
    viewModel: RuntimeViewModel<ConfirmationHelp.State, ConfirmationHelp.Action, ConfirmationHelp.Effect>,
    title: String,
    description: String,
    isFeedback: Boolean,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps one channel across recompositions, so the error handler and the screen always
    // share it. A default Channel has no buffer, so each send waits until the screen receives it.
    val notices = remember { Channel<Notice>() }

    // Handle side effects from the ViewModel
    val uriHandler = LocalUriHandler.current
    observe(
        viewModel.effects,
        remember(uriHandler) {
            {
                // Each effect is matched by type, and only ShowSupport leads to an action. Because
                // the handler is remembered with uriHandler as its key, it is rebuilt only when
                // that handler changes.
                when (it) {
                    is ConfirmationHelp.Effect.ShowSupport -> uriHandler.openUri(feedbackUrl)
                }
            }
        }
    )

    // Handle errors from the ViewModel
    observe(
        viewModel.exceptions,
        remember(notices, context) {
            {
                // The error value itself is ignored. Every failure shows the same generic error
                // text, looked up from the current context.
                context.getString(R.string.auth_default_error).let {
                    notices.send(Notice.error(it))
                }
            }
        }
    )

    // Collect the current UI state from the ViewModel
    val state = observeAsState(
        viewModel.states,
        ConfirmationHelpUiState.Init,
        remember(title, description, isFeedback) { { it.mapToUiState(title, description, isFeedback) } }
    )

    // A local function, so that a stable reference can be passed to the screen as onHelpClick.
    fun onHelpClick() {
        viewModel.handleAction(ConfirmationHelp.Action.ShowSupport)
    }

    // Render the main screen
    ConfirmationHelpScreen(
        state = state.value,
        notices = notices,
        onHelpClick = ::onHelpClick,
        onBack = onBack,
    )
}
