/*
 * Connects a runtime view model for the Sber ID flow to its screen and turns view-model effects
 * into UI behaviour. Finish calls onBack, OpenSberDialog shows an access dialog, and Open reads a
 * return URL and OAuth code parameters from the hosting activity's intent and passes them to
 * openSbol. Any other effect goes to showEffect. Each exception from the view model becomes a
 * generic error notice, sent through a channel that the screen also receives. The dialog's Allow
 * sends Open again, while Cancel or dismiss sends Cancel.
 */
package ru.evtatia.sdk.auth.socialAccounts.sberId.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberId
import ru.evtatia.sdk.auth.utils.findActivity
import ru.evtatia.sdk.auth.utils.openSbol
import ru.evtatia.sdk.guiCompose.views.dialogs.TwoActionAlertDialog
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun SberIdController(
    viewModel: RuntimeViewModel<SberId.State, SberId.Action, SberId.Effect>,
    dialogTitle: String,
    showEffect: (SberId.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // A single remembered channel survives recomposition, so the effect handler, the exception
    // observer and SberIdScreen share one instance. With default capacity it is a rendezvous
    // channel, so send suspends until the screen receives.
    val channel = remember {
        Channel<Notice>()
    }
    val activity = context.findActivity()
    val intent = activity?.intent
    // rememberSaveable keeps the dialog open across configuration changes, not just
    // recompositions.
    var showAccessDialog by rememberSaveable { mutableStateOf(false) }
    viewModel.effects.observe { effect ->
        when (effect) {
            is SberId.Effect.Finish -> onBack()
            is SberId.Effect.OpenSberDialog -> showAccessDialog = true
            is SberId.Effect.Open -> {
                val returnUrl: String? = intent?.getStringExtra("ru.evtatia.sdk.auth.sberReturnUrl")
                val params: SberOauthCodeParameters? = intent?.getParcelableExtra("ru.evtatia.sdk.auth.sberOauthCodeParameters")
                // Both extras must be present. If either is missing, or no activity or intent was
                // found, Cancel is dispatched instead of opening anything.
                if (returnUrl != null && params != null) {
                    context.openSbol(params, returnUrl, channel)
                } else {
                    viewModel.handleAction(SberId.Action.Cancel)
                }
            }
            else -> showEffect(effect)
        }
    }

    viewModel.exceptions.observe { _ ->
        channel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // SberIdUiState.Empty is shown until the first state arrives, and each state is converted
    // through mapToUiState.
    val state = viewModel.states.observeAsState(SberIdUiState.Empty) { mapToUiState(it) }

    SberIdScreen(
        uiState = state.value,
        channel = channel,
        onBack = onBack,
        onSberButtonClick = { viewModel.handleAction(SberId.Action.Open) }
    )
    if (showAccessDialog) {
        // Dismissing the dialog counts as declining, the same as Cancel. Every choice hides it.
        ShowAccessDialog(
            dialogTitle = dialogTitle,
            onAllow = {
                showAccessDialog = false
                viewModel.handleAction(SberId.Action.Open)
            },
            onCancel = {
                showAccessDialog = false
                viewModel.handleAction(SberId.Action.Cancel)
            },
            onDismiss = {
                showAccessDialog = false
                viewModel.handleAction(SberId.Action.Cancel)
            }
        )
    }
}

/**
 * Maps the three callbacks onto a cancelable two-button dialog with localized message and button
 * texts.
 */
@Composable
private fun ShowAccessDialog(
    dialogTitle: String,
    onAllow: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    TwoActionAlertDialog(
        title = dialogTitle,
        message = stringResource(R.string.auth_allow_access_dialog_message),
        positiveAction = stringResource(R.string.auth_loading_social_account_dialog_ok),
        negativeAction = stringResource(R.string.auth_loading_social_account_dialog_cancel),
        isCancelable = true,
        onPositive = onAllow,
        onNegative = onCancel,
        onDismiss = onDismiss
    )
}
