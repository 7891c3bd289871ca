/*
 * Hosts the phone confirmation step by linking a shared RuntimeViewModel to PhoneConfirmScreen.
 * Screen callbacks become PhoneConfirm actions that carry the process id and type. ViewModel
 * states are mapped into a PhoneConfirmUiState. Two effects are handled here: failures, which
 * become notices or a wait bottom sheet, and the expire dialog. Every other effect goes to
 * showEffect. One notices channel is shared by the failure handler, the exception handler and the
 * screen that shows the notices.
 */
package ru.evtatia.sdk.auth.phone.confirm.presentation

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirm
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

@Composable
fun PhoneConfirmController(
    processId: String,
    phone: String?,
    codeLength: Int,
    expireAt: OffsetDateTime,
    nextAvailableFrom: OffsetDateTime,
    processType: ProcessType,
    productType: Config.ProductType,
    resourceMapper: ResourceMapper,
    viewModelFactory: ViewModelProvider.Factory,
    onBack: () -> Unit,
    showEffect: (PhoneConfirm.Effect) -> Unit
) {
    val context = LocalContext.current
    // Without a ViewModelStoreOwner in the composition, checkNotNull throws IllegalStateException
    // with this message.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "CompositionLocal LocalViewModelStoreOwner not present"
    }
    // The fixed key "PhoneConfirm" returns the same instance on every recomposition for this store
    // owner, so the factory only runs on first creation. The cast to the generic type is not
    // checked at runtime.
    @Suppress("UNCHECKED_CAST")
    val viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory)
        .get("PhoneConfirm", RuntimeViewModel::class.java)
            as RuntimeViewModel<PhoneConfirm.State, PhoneConfirm.Action, PhoneConfirm.Effect>
    // remember keeps one channel across recompositions. A default Channel is rendezvous, so each
    // send suspends until the screen receives the notice.
    val notices = remember { Channel<Notice>() }
    val scope = rememberCoroutineScope()
    // A non-null value shows the wait sheet below. Plain remember loses it on configuration
    // change, while showExpireDialog survives through rememberSaveable.
    var waitData by remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    val sheetState = rememberModalBottomSheetState()
    var showExpireDialog by rememberSaveable { mutableStateOf(false) }
    viewModel.effects.observe {
        when (it) {
            is PhoneConfirm.Effect.ShowFailure -> {
                // The callback passed to handleFailure stores the date it receives as sheet data,
                // which makes the wait sheet appear.
                handleFailure(notices, it.failure, resourceMapper) { date ->
                    waitData = WaitConfirmationBottomSheetData(date)
                }
            }

            is PhoneConfirm.Effect.ShowExpireDialog -> showExpireDialog = true
            else -> showEffect(it)
        }
    }

    // Exception details are dropped, and only the generic error string is shown.
    viewModel.exceptions.observe {
        notices.send(
            Notice.error(context.getString(R.string.auth_default_error))
        )
    }
    // Init is shown until the first state arrives. Each later state is mapped with the phone, code
    // length and nextAvailableFrom given to this composable.
    val state by viewModel.states.observeAsState(PhoneConfirmUiState.Init) {
        mapToUiState(it, resourceMapper, phone, codeLength, nextAvailableFrom)
    }
    // CodeChanged passes codeLength as requiredLength, together with expireAt, so the ViewModel
    // can compare the entered code with the expected length.
    PhoneConfirmScreen(
        uiState = state,
        onBack = onBack,
        notices = notices,
        processType = processType,
        productType = productType,
        onRetry = { viewModel.handleAction(PhoneConfirm.Action.Retry(processType, processId)) },
        onCodeChanged = {
            viewModel.handleAction(
                PhoneConfirm.Action.CodeChanged(
                    code = it,
                    requiredLength = codeLength,
                    processType = processType,
                    processId = processId,
                    expireAt = expireAt
                )
            )
        },
        onHelp = { viewModel.handleAction(PhoneConfirm.Action.ShowHelp) },
        onForgot = { viewModel.handleAction(PhoneConfirm.Action.Forgot(processType, processId)) }
    )

    // The dialog stays until onDismissed resets the flag. Its primary button sends RestartProcess.
    if (showExpireDialog) {
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onPrimaryClicked = { viewModel.handleAction(PhoneConfirm.Action.RestartProcess) },
            onDismissed = { showExpireDialog = false }
        )
    }

    waitData?.let {
        WaitConfirmationBottomSheet(
            data = it,
            sheetState = sheetState,
            onDismiss = {
                // hides the sheet, then clears its data
                sheetState.dismiss(scope) {
                    waitData = null
                }
            }
        )
    }

    // The Unit key runs this once each time the composable enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.handleAction(PhoneConfirm.Action.SendAnalyticsForScreen(processType))
    }
}
