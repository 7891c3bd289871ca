/*
 * Connects the login-entry screen to its runtime view model. States are mapped to a UI state and
 * drawn by LoginEnterScreen, user input becomes actions, and effects open dialogs, a confirmation
 * bottom sheet or notices. Failure effects go through a private handler with three outcomes: a
 * field error notice, navigation to the loading destination for forced registration, or the shared
 * failure handling, which may open the wait-confirmation sheet. The expire and
 * password-recovery-success dialogs are driven by saveable flags, and both let the user restart
 * the process.
 */
package ru.evtatia.sdk.auth.login.presentation

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.ErrorAccountNotFound
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.IllegalParametersFailure
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.views.dialogs.YmAlertDialog
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginEnterController(
    viewModel: RuntimeViewModel<LoginEnter.State, LoginEnter.Action, LoginEnter.Effect>,
    config: Config,
    resourceMapper: ResourceMapper,
    processId: String,
    expireAt: OffsetDateTime,
    processType: ProcessType,
    isPasswordRecoverySuccess: Boolean,
    onBack: () -> Unit,
    showEffect: (LoginEnter.Effect) -> Unit,
) {
    val context = LocalContext.current
    // Effects, view-model exceptions and the failure handler all post notices into this one
    // channel, which the screen consumes. It is remembered so the same channel survives
    // recomposition.
    val noticeChannel = remember { Channel<Notice>() }
    // The NavController is looked up from the hosting view, so this composable must sit inside a
    // view tree that has one attached.
    val navController = LocalView.current.findNavController()
    // A non-null value shows the wait-confirmation sheet. Unlike the dialog flags below it is not
    // saveable, so an open sheet is not restored after a configuration change.
    val waitConfirmationBottomSheetData = remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    val isExpireDialogVisible = rememberSaveable { mutableStateOf(false) }
    // The parameter is read only on first composition, so once the dialog is dismissed, a later
    // true value does not reopen it.
    val isPasswordRecoverySuccessDialogVisible = rememberSaveable {
        mutableStateOf(isPasswordRecoverySuccess)
    }
    viewModel.effects.observe { effect ->
        when (effect) {
            is LoginEnter.Effect.ShowFailure -> {
                handleFailure(config, navController, noticeChannel, resourceMapper, context, waitConfirmationBottomSheetData, effect.failure)
            }

            is LoginEnter.Effect.ShowExpireDialog -> {
                isExpireDialogVisible.value = true
            }

            else -> showEffect(effect)
        }
    }
    viewModel.exceptions.observe {
        // Any exception from the view model becomes a generic error notice. The channel is created
        // with default capacity, so send suspends until the screen receives the notice.
        noticeChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }
    // Until the first state arrives, the screen renders Content(true).
    val uiState = viewModel.states.observeAsState (
        initial = LoginEnterUiState.Content(true),
        mapper = { state -> state.mapToUiState() }
    ).value

    // The action button does not submit the login directly; it sends CheckExpiration with this
    // process's id and expiry time.
    LoginEnterScreen(
        content = uiState,
        notices = noticeChannel,
        onBack = onBack,
        onLoginChanged = { viewModel.handleAction(LoginEnter.Action.LoginChanged(it)) },
        onActionClick = { viewModel.handleAction(LoginEnter.Action.CheckExpiration(processId, expireAt)) },
    )
    val confirmationBottomSheetData = waitConfirmationBottomSheetData.value
    if (confirmationBottomSheetData != null) {
        WaitConfirmationBottomSheet(
            confirmationBottomSheetData,
            sheetState
        ) {
            // The sheet data is cleared only inside the dismiss callback, which removes the sheet
            // from composition.
            sheetState.dismiss(scope) { waitConfirmationBottomSheetData.value = null }
        }
    }
    if (isExpireDialogVisible.value) {
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onPrimaryClicked = { viewModel.handleAction(LoginEnter.Action.RestartProcess) },
            onDismissed = { isExpireDialogVisible.value = false },
        )
    }
    if (isPasswordRecoverySuccessDialogVisible.value) {
        PasswordRecoverySuccessDialog(
            onAction = { viewModel.handleAction(LoginEnter.Action.RestartProcess) },
            onDismiss = { isPasswordRecoverySuccessDialogVisible.value = false },
        )
    }
}

private suspend fun handleFailure(
    config: Config,
    controller: NavController,
    channel: Channel<Notice>,
    mapper: ResourceMapper,
    context: Context,
    waitConfirmationBottomSheetData: MutableState<WaitConfirmationBottomSheetData?>,
    failure: Failure
) {
    when (failure) {
        is IllegalParametersFailure -> {
            val message = when {
                // A message is built only when the failure names a "value" parameter. Other
                // parameter names, or a null list, produce no notice at all.
                failure.parameterNames?.any { it == "value" } == true -> context.getString(R.string.auth_login_illegal_value_error)
                else -> null
            }
            message?.let { channel.noticeError(it) }
        }

        else -> {
            when {
                // With auto-enrollment enabled, an account-not-found feature failure shows no
                // error. Instead it navigates to the loading fragment with isForcedRegistration
                // set to true.
                config.enableAutoEnrollment && failure is FeatureFailure && failure.error is ErrorAccountNotFound -> {
                    controller.navigate(
                        resId = R.id.authLoadingFragment,
                        args =  bundleOf("isForcedRegistration" to true),
                        navOptions = BaseFragment.navOptions
                    )
                }
                else -> {
                    // The shared handler reports the failure through the channel. When it invokes
                    // the callback, its argument is wrapped into sheet data, which makes the
                    // controller show the wait-confirmation sheet.
                    channel.handleFailure(failure, mapper) {
                        waitConfirmationBottomSheetData.value = WaitConfirmationBottomSheetData(it)
                    }
                }
            }
        }
    }
}

@Composable
private fun PasswordRecoverySuccessDialog(onAction: () -> Unit, onDismiss: () -> Unit) {
    // A positive click restarts the process through onAction, while dismissal only clears the
    // visibility flag.
    YmAlertDialog(
        title = stringResource(R.string.auth_password_recovery_success_dialog_title),
        message = stringResource(R.string.auth_password_recovery_success_dialog_description),
        positiveButtonText = stringResource(R.string.auth_password_recovery_success_dialog_action),
        onPositiveClick = onAction,
        onDismissRequest = onDismiss,
    )
}
