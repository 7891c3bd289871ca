/*
 * Connects an account-selection RuntimeViewModel to a Compose screen. Effects are split three
 * ways: an expire request sets a saveable dialog flag, a failure becomes an error notice, and any
 * other effect goes to showEffect. Uncaught view model exceptions also become error notices, sent
 * through the same remembered Channel. States are mapped to a UI state for SelectAccountScreen,
 * whose callbacks turn clicks into actions that carry this function's process arguments. Screen
 * analytics are sent once when the controller first enters composition.
 */
package ru.evtatia.sdk.auth.select.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.select.SelectAccount
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
fun SelectAccountController(
    viewModel: RuntimeViewModel<SelectAccount.State, SelectAccount.Action, SelectAccount.Effect>,
    processId: String,
    expireAt: OffsetDateTime?,
    userLogin: String?,
    isNewUser: Boolean,
    processType: ProcessType,
    accounts: Array<Account>,
    config: Config,
    resourceMapper: ResourceMapper,
    showEffect: (SelectAccount.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps one channel across recompositions, so notices sent from the observers reach
    // the collector that the screen was given.
    val channel = remember { Channel<Notice>() }
    // rememberSaveable keeps the dialog flag across configuration changes, so an expired process
    // still shows its dialog after, for example, a rotation.
    val showExpireDialog = rememberSaveable { mutableStateOf(false) }

    viewModel.effects.observe { effect ->
        when (effect) {
            is SelectAccount.Effect.ShowExpireDialog -> showExpireDialog.value = true
            is SelectAccount.Effect.ShowFailure -> channel.noticeError(resourceMapper.map(effect.failure))
            else -> showEffect(effect)
        }
    }

    // Every exception maps to the same generic error string; the exception itself is ignored.
    viewModel.exceptions.observe { _ ->
        val message = context.getString(R.string.auth_default_error)
        channel.send(Notice.error(message))
    }

    // Content is the initial value until the first state arrives, so the screen renders before the
    // view model emits.
    val uiState = viewModel.states.observeAsState(SelectAccountUiState.Content, SelectAccount.State::mapToUiState).value

    // Inside with(config), names such as productType, showServices and showNewAccountInformer are
    // resolved on config.
    with(config) {
        SelectAccountScreen(
            uiState = uiState,
            channel = channel,
            processType = processType,
            productType = productType,
            remoteConfig = remoteConfig,
            accounts = accounts,
            isShowServices = showServices,
            isShowNewAccountInformer = showNewAccountInformer,
            onBack = onBack,
            onNewAccount = {
                viewModel.handleAction(
                    SelectAccount.Action.CreateNewAccount(
                        processId = processId,
                        userLogin = userLogin,
                        isNonAuthUser = isNewUser,
                        processType = processType
                    )
                )
            },
            onAccountSelected = { selectedAccount ->
                viewModel.handleAction(
                    SelectAccount.Action.SelectAccount(
                        account = selectedAccount,
                        processType = processType,
                        processId = processId,
                        expireAt = expireAt
                    )
                )
            }
        )
    }

    // Only onDismissed clears the flag; the restart click does not hide the dialog by itself.
    if (showExpireDialog.value) {
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onPrimaryClicked = { viewModel.handleAction(SelectAccount.Action.RestartProcess) },
            onDismissed = { showExpireDialog.value = false }
        )
    }

    // A constant null key runs this block once on entering composition, and it is not relaunched
    // on recomposition.
    LaunchedEffect(key1 = null, block = {
        viewModel.handleAction(SelectAccount.Action.SendAnalyticsForScreen(processType))
    })
}
