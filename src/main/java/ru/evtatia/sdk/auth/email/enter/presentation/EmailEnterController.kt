/*
 * Connects an email-entry screen to its view model. States are mapped into a UI state for the
 * screen, and user input goes back as actions. Effects split three ways: expired-process failures
 * and expiry effects open a local dialog, other failures go to handleFailure, and any other effect
 * goes to showEffect. Dialog and sheet visibility are kept in local Compose state.
 */
package ru.evtatia.sdk.auth.email.enter.presentation

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.ProcessError.RegistrationProcessError
import ru.evtatia.sdk.auth.email.enter.EmailEnter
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
fun EmailEnterController(
    viewModel: RuntimeViewModel<EmailEnter.State, EmailEnter.Action, EmailEnter.Effect>,
    config: Config,
    remoteConfig: RemoteConfig,
    useRemoteTitles: Boolean,
    resourceMapper: ResourceMapper,
    initialEmail: String?,
    processType: ProcessType,
    processId: String,
    time: OffsetDateTime?,
    showEffect: (EmailEnter.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so one channel survives recomposition. The failure handler and the exception
    // observer both send into it, and EmailEnterScreen reads it to show notices.
    val notices = remember { Channel<Notice>() }
    val coroutineScope = rememberCoroutineScope()

    // Null keeps the wait-confirmation sheet hidden. A non-null value both shows the sheet and
    // carries its time.
    val waitConfirmationData = remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    val waitConfirmationBottomSheetState = rememberModalBottomSheetState()

    // Saveable, so an open expiry dialog survives configuration changes, unlike the sheet data
    // above.
    val expireDialogState = rememberSaveable { mutableStateOf(false) }

    viewModel.effects.observe { effect ->
        when (effect) {
            is EmailEnter.Effect.ShowFailure -> {
                val failure = effect.failure
                // Only a FeatureFailure whose error is RegistrationProcessError.ProcessExpired
                // opens the dialog. Every other failure, including other registration errors, goes
                // to handleFailure.
                if (failure is FeatureFailure &&
                    (failure.error as? RegistrationProcessError)?.takeIf { it is RegistrationProcessError.ProcessExpired } != null
                ) {
                    expireDialogState.value = true
                } else handleFailure(
                    channel = notices,
                    failure = effect.failure,
                    resourceMapper = resourceMapper,
                    showWaitConfirmation = { showWaitConfirmation(waitConfirmationData, it) }
                )
            }

            is EmailEnter.Effect.ShowExpireDialog -> {
                expireDialogState.value = true
            }

            else -> showEffect.invoke(effect)
        }
    }

    // Every view-model exception shows the same default error text, whatever its type.
    viewModel.exceptions.observe {
        notices.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // The screen renders Content(true) until the first state arrives, then each state is converted
    // with mapToUiState.
    val state = viewModel.states
        .observeAsState(EmailEnterUiState.Content(true), { state -> state.mapToUiState(resourceMapper) })
        .value

    EmailEnterScreen(
        state = state,
        notices = notices,
        config = config,
        remoteConfig = remoteConfig,
        useRemoteTitles = useRemoteTitles,
        initialEmail = initialEmail,
        onEmailChanged = { viewModel.handleAction(EmailEnter.Action.ChangeEmail(it)) },
        onBack = onBack,
        onActionClick = { viewModel.handleAction(EmailEnter.Action.CheckExpiration(processType, processId, time)) },
    )

    // The dialog's restart callback sends RestartProcess, and its dismiss callback clears the flag
    // to hide it.
    if (expireDialogState.value) {
        ExpireDialog(
            resourceMapper,
            processType,
            { viewModel.handleAction(EmailEnter.Action.RestartProcess) },
            { expireDialogState.value = false },
        )
    }

    waitConfirmationData.value?.let {
        WaitConfirmationBottomSheet(
            data = it,
            sheetState = waitConfirmationBottomSheetState,
            onDismiss = {
                waitConfirmationBottomSheetState.dismiss(coroutineScope) {
                    waitConfirmationData.value = null
                }
            }
        )
    }

    // A constant key runs this once when the controller enters composition, not on each
    // recomposition.
    LaunchedEffect(true) {
        viewModel.handleAction(EmailEnter.Action.SendAnalyticsForScreen(processType))
    }
}

/**
 * handleFailure calls this with a time. Storing new data opens the sheet, replacing any data
 * already shown.
 */
private fun showWaitConfirmation(
    waitConfirmationData: MutableState<WaitConfirmationBottomSheetData?>,
    time: OffsetDateTime
) {
    waitConfirmationData.value = WaitConfirmationBottomSheetData(time)
}
