/*
 * Composable that joins the failure view model to its screen. Effects go to a handler that opens
 * the support sheet, calls, emails or finishes via `onBack`. Exceptions become one generic error
 * notice sent on a channel that the screen also receives. States are mapped to UI state using the
 * `failure` text, and screen callbacks become actions. The support bottom sheet is composed only
 * while `showSupport` is true; the `ShowContactsDialog` effect sets it, and the dismiss block
 * clears it.
 */
package ru.evtatia.sdk.auth.finishing.failure.presentation

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailure
import ru.evtatia.sdk.auth.finishing.failure.presentation.bottomSheet.SupportBottomSheet
import ru.evtatia.sdk.auth.utils.callPhone
import ru.evtatia.sdk.auth.utils.sendEmail
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun AuthFinishingFailureController(
    viewModel: RuntimeViewModel<AuthFinishingFailure.State, AuthFinishingFailure.Action, AuthFinishingFailure.Effect>,
    supportPhone: String,
    supportEmail: String,
    failure: String,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // Remembered so one channel outlives recompositions; it is shared by the screen, the phone and
    // email helpers and the error notifier.
    val channel = remember { Channel<Notice>() }
    val modalBottomSheetState = rememberModalBottomSheetState(false)
    val coroutineScope = rememberCoroutineScope()
    // Gates composition of the support sheet below; only the effect handler sets it and only the
    // dismiss block clears it.
    val showSupport = remember { mutableStateOf(false) }

    // Keyed on every outside value the handler captures, so a new `supportPhone`, `supportEmail`
    // or `onBack` yields a new handler instead of a stale closure. `showSupport` needs no key
    // because its remembered holder stays the same.
    val effectHandler = remember<suspend (AuthFinishingFailure.Effect) -> Unit>(
        context, channel, supportPhone, supportEmail, onBack
    ) {
        { effect ->
            when (effect) {
                is AuthFinishingFailure.Effect.ShowContactsDialog -> { showSupport.value = true }
                is AuthFinishingFailure.Effect.CallPhone -> context.callPhone(supportPhone, channel)
                is AuthFinishingFailure.Effect.SendEmail -> context.sendEmail(supportEmail, channel = channel)
                is AuthFinishingFailure.Effect.Finish -> onBack()
            }
        }
    }
    viewModel.effects.observe(effectHandler)

    // Any exception, whatever its type, produces the same default error text.
    val errorNotifier = remember<suspend (Throwable) -> Unit>(channel, context) {
        { channel.send(Notice.error(context.getString(ru.evtatia.sdk.auth.R.string.auth_default_error))) }
    }
    viewModel.exceptions.observe(errorNotifier)

    // Shows `Init` until the first state arrives; the mapper is rebuilt when `failure` changes so
    // the current text is used.
    val uiState by viewModel.states.observeAsState(
        AuthFinishingFailureUiState.Init,
        remember(failure) { { state: AuthFinishingFailure.State -> state.mapToUiState(failure) } }
    )

    // Remembered per view model so the screen receives the same lambda instances across
    // recompositions.
    val openContacts = remember(viewModel) { { viewModel.handleAction(AuthFinishingFailure.Action.OpenContacts) } }
    val confirm = remember(viewModel) { { viewModel.handleAction(AuthFinishingFailure.Action.Confirm) } }

    AuthFinishingFailureScreen(
        uiState = uiState,
        channel = channel,
        openContacts = openContacts,
        confirm = confirm,
        onBack = onBack
    )

    if (showSupport.value) {
        // These callbacks exist only while the sheet is shown and are remembered again each time
        // it opens.
        val confirmOpenEmail = remember(viewModel) { { viewModel.handleAction(AuthFinishingFailure.Action.OpenEmail) } }
        val confirmPhone = remember(viewModel) { { viewModel.handleAction(AuthFinishingFailure.Action.OpenPhone) } }

        val dismissListener = remember(modalBottomSheetState, coroutineScope) {
            {
                dismiss(modalBottomSheetState, coroutineScope) {
                    // showSupport is cleared only inside the block given to dismiss, so the sheet
                    // stays composed until that block runs.
                    showSupport.value = false
                }
            }
        }

        SupportBottomSheet(
            sheetState = modalBottomSheetState,
            supportPhone = supportPhone,
            onOpenEmail = confirmOpenEmail,
            onOpenPhone = confirmPhone,
            onDismiss = dismissListener
        )
    }
}
