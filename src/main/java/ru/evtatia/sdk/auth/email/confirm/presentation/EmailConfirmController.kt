/*
 * Connects an email code-confirmation screen to its view model. User callbacks become Actions, and
 * model states are mapped through mapToUiState into the state that EmailConfirmScreen draws.
 * Failure effects and view-model exceptions become notices on a channel shared with the screen.
 * The expire-dialog effect opens a dialog, a failure callback can open a wait sheet, and all other
 * effects pass to showEffect. A screen analytics action is sent once when the controller enters
 * composition.
 */
package ru.evtatia.sdk.auth.email.confirm.presentation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.Action
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.Effect
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.State
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmailConfirmController(
    viewModel: RuntimeViewModel<State, Action, Effect>,
    config: RemoteConfig?,
    resourceMapper: ResourceMapper,
    processType: ProcessType,
    productType: Config.ProductType,
    isLoading: Boolean,
    processId: String,
    email: String,
    codeLength: Int,
    expireAt: OffsetDateTime,
    nextAvailableFrom: OffsetDateTime,
    onBack: () -> Unit,
    showEffect: (Effect) -> Unit
) {
    val context = LocalContext.current
    // With RENDEZVOUS, a send suspends until the screen receives the notice, so notices are handed
    // over one at a time and none are buffered.
    val noticeChannel = remember { Channel<Notice>(Channel.RENDEZVOUS) }
    val coroutineScope = rememberCoroutineScope()
    // A non-null value shows the wait sheet. The failure callback fills it with a time, and
    // dismissing the sheet resets it to null. It is kept with plain remember, so unlike the
    // expire-dialog flag it does not survive saved-state restoration.
    val waitConfirmationState = remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val isExpireDialogShowing = rememberSaveable { mutableStateOf(false) }

    // Only ShowFailure and ShowExpireDialog are handled here; every other effect goes to the
    // caller through showEffect.
    viewModel.effects.observe { effect ->
        when (effect) {
            is Effect.ShowFailure -> noticeChannel.handleFailure(effect.failure,
                resourceMapper) { time ->
                waitConfirmationState.value = WaitConfirmationBottomSheetData(time)
            }

            is Effect.ShowExpireDialog -> {
                isExpireDialogShowing.value = true
            }

            else -> showEffect(effect)
        }
    }

    // Each exception shows the same generic error notice, and the exception's details are not
    // displayed.
    viewModel.exceptions.observe {
        noticeChannel.send(
            Notice.error(
                context.getString(R.string.auth_default_error)
            )
        )
    }

    // EmailConfirmUiState.Init is shown until the first state arrives. The email and
    // nextAvailableFrom values from the arguments are mixed into every mapped state.
    val uiState = viewModel.states.observeAsState(EmailConfirmUiState.Init) {
        mapToUiState(it, resourceMapper, email, nextAvailableFrom)
    }.value
    val onChangeEmail: () -> Unit = {
        viewModel.handleAction(EmailConfirm.Action.ToEmailEntered)
    }
    // The expected codeLength is sent with every change, so the view model can check the code
    // without holding that length itself.
    val onCodeChanged: (String) -> Unit = { code ->
        viewModel.handleAction(Action.CodeChanged(code, codeLength))
    }
    val onOffersChecked: (Boolean) -> Unit = { checked ->
        viewModel.handleAction(Action.OffersChecked(checked))
    }
    val onRetry: () -> Unit = {
        viewModel.handleAction(Action.Retry(processType, processId))
    }
    // The expiry time passed in is sent with the check, so the view model compares against the
    // expireAt this controller was given.
    val onCheckExpiration: () -> Unit = {
        viewModel.handleAction(Action.CheckExpiration(processType, processId, expireAt))
    }
    val onShowHelp: () -> Unit = {
        viewModel.handleAction(Action.ShowHelp)
    }
    val onForgot: () -> Unit = {
        viewModel.handleAction(Action.Forgot(processType, processId))
    }

    EmailConfirmScreen(
        uiState = uiState,
        channel = noticeChannel,
        isLoading = isLoading,
        config = config,
        processType = processType,
        productType = productType,
        onChangeEmail = onChangeEmail,
        onCodeChanged = onCodeChanged,
        onOffersChecked = onOffersChecked,
        onRetry = onRetry,
        onCheckExpiration = onCheckExpiration,
        onShowHelp = onShowHelp,
        onForgot = onForgot,
        onBack = onBack
    )

    // The dialog stays up until onDismissed clears the flag. The primary button only sends
    // RestartProcess and does not clear the flag itself.
    if (isExpireDialogShowing.value) {
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onPrimaryClicked = { viewModel.handleAction(Action.RestartProcess) },
            onDismissed = { isExpireDialogShowing.value = false },
        )
    }

    val showingData = waitConfirmationState.value
    when {
        showingData != null -> {
            WaitConfirmationBottomSheet(
                data = showingData,
                sheetState = sheetState
            ) {
                // The data is cleared in the callback passed to dismiss, rather than straight
                // away, so the sheet is removed from composition only through that dismissal path.
                sheetState.dismiss(coroutineScope) {
                    waitConfirmationState.value = null
                }
            }
        }
    }

    // Keyed on Unit, so this runs once each time the controller enters composition and not on
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.handleAction(Action.SendAnalyticsForScreen(processType))
    }
}
