/*
 * Shows a token-issue screen with access and deny actions, and its confirmation dialog, both
 * driven by a RuntimeViewModel. View model states are mapped into the screen state. Failure
 * effects and exceptions become error notices in a channel that the screen reads, and other
 * effects go to the caller. Accepting sends an IssueAuxToken action built from the given token,
 * scopes and client id. Denying opens a dialog instead of leaving.
 */
package ru.evtatia.sdk.auth.auxToken.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.auxAuthorization.model.AuxTokenScope
import ru.evtatia.sdk.auth.auxToken.AuxTokenIssue
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.dialogs.TwoActionAlertDialog
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
fun AuxTokenIssueController(
    viewModel: RuntimeViewModel<AuxTokenIssue.State, AuxTokenIssue.Action, AuxTokenIssue.Effect>,
    accessToken: String,
    scopes: List<AuxTokenScope>,
    authCenterClientId: String,
    resourceMapper: ResourceMapper,
    showEffect: (AuxTokenIssue.Effect) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // Remembered so both observers below and the screen share one channel instance across
    // recompositions.
    val errorChannel = remember { Channel<Notice>() }
    // rememberSaveable keeps the dialog-open flag when the activity is recreated, so an open
    // dialog reappears.
    val showAccessDialog = rememberSaveable { mutableStateOf(false) }

    // Only AuxTokenIssueFailed is consumed here, as an error notice built from the mapped failure;
    // every other effect goes to showEffect.
    viewModel.effects.observe { effect ->
        when (effect) {
            is AuxTokenIssue.Effect.AuxTokenIssueFailed -> {
                errorChannel.noticeError(resourceMapper.map(effect.failure))
            }
            else -> showEffect(effect)
        }
    }

    // Every exception produces the same default error text, whatever the exception says.
    viewModel.exceptions.observe {
        errorChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // Progress is shown until the first state arrives; each later state is mapped with
    // resourceMapper.
    val viewData = viewModel.states.observeAsState(AuxTokenIssueUiState.Progress) { state ->
        state.mapToUiState(resourceMapper)
    }

    // Keyed on all four inputs, so the callback is rebuilt whenever one changes and never sends
    // outdated arguments.
    val issueAuxToken = remember(viewModel, accessToken, scopes, authCenterClientId) {
        {
            viewModel.handleAction(AuxTokenIssue.Action.IssueAuxToken(accessToken, scopes, authCenterClientId))
        }
    }

    AuxTokenIssueScreen(
        state = viewData.value,
        notices = errorChannel,
        onBack = onBack,
        onAccess = issueAuxToken,
        onDeny = remember(showAccessDialog) {
            { showAccessDialog.value = true }
        },
    )

    // The positive action issues the token just as onAccess does, the negative action only hides
    // the dialog, and dismissal calls onBack.
    if (showAccessDialog.value) {
        ShowAccessDialog(
            onDismiss = onBack,
            onPositive = { issueAuxToken() },
            onNegative = remember(showAccessDialog) {
                { showAccessDialog.value = false }
            },
        )
    }
}

/**
 * Wraps TwoActionAlertDialog with fixed localized texts and passes the three callbacks through
 * unchanged.
 */
@Composable
private fun ShowAccessDialog(onDismiss: () -> Unit, onPositive: () -> Unit, onNegative: () -> Unit) = TwoActionAlertDialog(
    title = stringResource(R.string.auth_allow_access_dialog_title),
    message = stringResource(R.string.auth_allow_access_dialog_message),
    negativeAction = stringResource(R.string.auth_allow_access_dialog_negative_action),
    positiveAction = stringResource(R.string.auth_allow_access_dialog_positive_action),
    isCancelable = true,
    onDismiss = onDismiss,
    onPositive = onPositive,
    onNegative = onNegative,
)
