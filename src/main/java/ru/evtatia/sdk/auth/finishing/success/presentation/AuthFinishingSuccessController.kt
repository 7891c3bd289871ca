/*
 * Runs the success step of auth finishing by connecting a RuntimeViewModel to
 * AuthFinishingSuccessScreen and an allow-access dialog. Effects are passed to the caller,
 * exceptions become an error notice sent through a channel, and states are mapped to a UI state
 * that starts as Progress. On first composition it sends one load action, chosen from the access
 * token and the app info. Screen callbacks and dialog buttons then send more actions, most of them
 * through loadAcquire, which also hides the dialog.
 */
package ru.evtatia.sdk.auth.finishing.success.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.dialogs.YmAlertDialog
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
fun AuthFinishingSuccessController(
    viewModel: RuntimeViewModel<AuthFinishingSuccess.State, AuthFinishingSuccess.Action, AuthFinishingSuccess.Effect>,
    resourceMapper: ResourceMapper,
    processType: ProcessType,
    processId: String,
    accessToken: String,
    info: ApplicationInfo?,
    result: BindSocialAccountResult?,
    showEffect: (AuthFinishingSuccess.Effect) -> Unit,
    onReset: () -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // rememberSaveable keeps the dialog flag when the activity is recreated; only showInfoDialog
    // sets it to true.
    var showAllowAccessDialog by rememberSaveable { mutableStateOf(false) }
    // remember keeps one channel across recompositions, so the exception observer and the screen
    // always share the same notice stream.
    val notices = remember { Channel<Notice>() }

    viewModel.effects.observe { effect ->
        showEffect.invoke(effect)
    }
    // The exception itself is ignored, so every failure shows the same default error text.
    viewModel.exceptions.observe { _ ->
        notices.send(
            Notice.error(context.getString(R.string.auth_default_error))
        )
    }
    val uiState by viewModel.states.observeAsState(AuthFinishingSuccessUiState.Progress) { state ->
        mapToUiState(state, resourceMapper)
    }

    // The key is a constant null, so the load runs once each time this composable enters
    // composition, not on every recomposition.
    LaunchedEffect(null) {
        // A blank token with info present sends LoadAppInfo(info). A blank token with null info
        // sends LoadAcquire. Any non-blank token sends LoadAccount with the bind result.
        if (accessToken.isBlank()) {
            val action = info?.let {
                AuthFinishingSuccess.Action.LoadAppInfo(it)
            } ?: AuthFinishingSuccess.Action.LoadAcquire(processType, processId)

            viewModel.handleAction(action)
        } else {
            viewModel.handleAction(AuthFinishingSuccess.Action.LoadAccount(processType, accessToken, result))
        }
    }

    // retry and cancelAuth both send the same LoadAcquire. The screen's onReset calls onBack, and
    // the caller's onReset is used only when the dialog is dismissed.
    AuthFinishingSuccessScreen(
        uiState = uiState,
        notices = notices,
        showInfoDialog = { showAllowAccessDialog = true },
        retry = { loadAcquire(viewModel, processType, processId) { showAllowAccessDialog = it } },
        retryLoadAccount = { viewModel.handleAction(AuthFinishingSuccess.Action.LoadAccount(processType, accessToken, result)) },
        cancelAuth = { loadAcquire(viewModel, processType, processId) { showAllowAccessDialog = it } },
        onReset = onBack
    )

    // Dismissing the dialog calls onReset and leaves the flag set. Both buttons send LoadAcquire
    // and clear it.
    if (showAllowAccessDialog) {
        YmAlertDialog(
            title = stringResource(R.string.auth_allow_access_dialog_title),
            message = stringResource(R.string.auth_allow_access_dialog_message),
            negativeButtonText = stringResource(R.string.auth_allow_access_dialog_negative_action),
            positiveButtonText = stringResource(R.string.auth_allow_access_dialog_positive_action),
            onDismissRequest = onReset,
            onPositiveClick = { loadAcquire(viewModel, processType, processId) { showAllowAccessDialog = it } },
            onNegativeClick = { loadAcquire(viewModel, processType, processId) { showAllowAccessDialog = it } }
        )
    }
}

// Requests acquire loading and hides the allow-access dialog.
private fun loadAcquire(
    model: RuntimeViewModel<AuthFinishingSuccess.State, AuthFinishingSuccess.Action, AuthFinishingSuccess.Effect>,
    type: ProcessType,
    processId: String,
    setDialogVisible: (Boolean) -> Unit
) {
    // The action is sent before the dialog is hidden, and hiding happens through the callback that
    // writes the saveable flag.
    model.handleAction(AuthFinishingSuccess.Action.LoadAcquire(type, processId))
    setDialogVisible(false)
}
