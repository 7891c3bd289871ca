/*
 * Shows the wait-confirmation bottom sheet by getting a view model built from the estimation time
 * and wiring its outputs into Compose. The view model lives in the current ViewModelStoreOwner
 * under the fixed key "WaitConfirmation", so recompositions reuse one instance. A Close effect
 * calls onDismiss, errors send the generic auth error notice to a channel, and states pass through
 * mapToUiState to WaitConfirmationScreen.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.waitConfirm.WaitConfirmation
import ru.evtatia.sdk.auth.waitConfirm.impl.WaitConfirmationViewModelFactory
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun WaitConfirmationBottomSheet(
    data: WaitConfirmationBottomSheetData,
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current

    // Remembered so the error handler keeps sending to one channel across recompositions.
    val noticeChannel = remember { Channel<Notice>() }

    // Keyed on data, but ViewModelProvider only calls the factory when the store lacks the key, so
    // a later estimation won't replace an existing view model.
    val factory = remember(data) {
        { WaitConfirmationViewModelFactory(estimation = data.estimation) }
    }
    val viewModelFactory by lazy(factory)
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "CompositionLocal LocalViewModelStoreOwner not present"
    }
    @Suppress("UNCHECKED_CAST")
    val viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory)
        .get("WaitConfirmation", RuntimeViewModel::class.java)
        as RuntimeViewModel<WaitConfirmation.State, WaitConfirmation.Action, WaitConfirmation.Effect>
    val effectFlow = viewModel.effects
    // Keyed on onDismiss so that a changed callback is not missed.
    val effectHandler = remember<suspend (WaitConfirmation.Effect) -> Unit>(onDismiss) {
        { effect ->
            when (effect) {
                is WaitConfirmation.Effect.Close -> onDismiss()
            }
        }
    }
    effectFlow.observe(effectHandler)
    val errorFlow = viewModel.exceptions
    // Ignores the Throwable and always sends the generic auth_default_error notice.
    val onErrorHandler = remember<suspend (Throwable) -> Unit>(noticeChannel, context) {
        { _ ->
            val notice = Notice.error(context.getString(R.string.auth_default_error))
            noticeChannel.send(notice)
        }
    }
    errorFlow.observe(onErrorHandler)
    val stateFlow = viewModel.states
    val defaultValue = WaitConfirmationUiState.Content(estimation = data.estimation)
    val mapper = remember { { state: WaitConfirmation.State -> mapToUiState(state = state) } }
    val state = stateFlow.observeAsState(defaultValue, mapper)
    // The cast requires mapped states, like the default, to be Content; any other subtype throws
    // ClassCastException.
    WaitConfirmationScreen(
        state = state.value as WaitConfirmationUiState.Content,
        sheetState = sheetState,
        onDismiss = onDismiss,
    )
}
