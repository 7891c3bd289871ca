/*
 * Connects the password-entry view model to PasswordEnterScreen by turning user input into
 * view-model actions, mapping states to UI state and routing effects. Failures, uncaught
 * view-model exceptions and email problems all become error notices on one channel that the screen
 * shows. The expire effect only sets a saveable flag, and that flag shows ExpireDialog. Effects
 * not handled here are passed to the caller's showEffect. A screen analytics action is sent when
 * the composable enters composition.
 */
package ru.evtatia.sdk.auth.password.enter.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.password.enter.PasswordEnter
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.sendEmail
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun PasswordEnterController(
    viewModel: RuntimeViewModel<PasswordEnter.State, PasswordEnter.Action, PasswordEnter.Effect>,
    config: Config,
    showRecovery: Boolean,
    processType: ProcessType,
    account: Account?,
    processId: String,
    expireAt: OffsetDateTime,
    resourceMapper: ResourceMapper,
    onBack: () -> Unit,
    showEffect: (PasswordEnter.Effect) -> Unit,
) {
    // Remembered so one channel survives recomposition; the screen reads it as notices, and
    // failures, default errors and sendEmail all feed into it.
    val errorChannel = remember { Channel<Notice>() }
    val localContext = LocalContext.current
    // Being saveable, the flag keeps an open dialog shown across configuration changes such as
    // rotation.
    val isOpenDialog = rememberSaveable { mutableStateOf(false) }

    viewModel.effects
        .observe { effect ->
            when (effect) {
                is PasswordEnter.Effect.ShowFailure -> {
                    // The failure is turned into display text before it is queued. The channel is
                    // created without a capacity, so it is a rendezvous channel, and send suspends
                    // until the screen takes the notice.
                    val message = resourceMapper.map(effect.failure)
                    errorChannel.send(Notice.error(message))
                }

                is PasswordEnter.Effect.ShowExpireDialog -> {
                    isOpenDialog.value = true
                }

                is PasswordEnter.Effect.SendEmail -> {
                    // The address comes from config. The error channel is passed along so
                    // sendEmail can post its own notice.
                    localContext.sendEmail(config.supportEmail, channel = errorChannel)
                }

                else -> showEffect(effect)
            }
        }

    viewModel.exceptions.observe {
        // Every exception, whatever its type, produces the same generic error text.
        errorChannel.send(Notice.error(localContext.getString(R.string.auth_default_error)))
    }

    // Until the first state arrives the screen shows Content(true), and each later state is
    // converted by mapToUiState.
    val value by viewModel.states
        .observeAsState(PasswordEnterUiState.Content(true)) { state ->
            mapToUiState(state)
        }

    // forceLogin receives showRecovery. Submitting sends CheckExpiration with the password,
    // processType, processId and expireAt, and the outcome comes back here as effects.
    PasswordEnterScreen(
        state = value,
        notices = errorChannel,
        remoteConfig = config.remoteConfig,
        forceLogin = showRecovery,
        processType = processType,
        productType = config.productType,
        account = account,
        showServices = config.showServices,
        resourceMapper = resourceMapper,
        onBack = onBack,
        onForgotPasswordClick = { viewModel.handleAction(PasswordEnter.Action.PasswordRecovery) },
        onPasswordChanged = {
            viewModel.handleAction(PasswordEnter.Action.PasswordChanged(it))
        },
        onActionClick = { password ->
            viewModel.handleAction(
                PasswordEnter.Action.CheckExpiration(
                    password,
                    processType,
                    processId,
                    expireAt
                )
            )
        }
    )

    // The dialog is composed only while the flag is set; onDismissed resets it, which removes the
    // dialog.
    if (isOpenDialog.value) {
        // Only the primary button sends RestartProcess, and only onDismissed clears the flag.
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onPrimaryClicked = {
                viewModel.handleAction(PasswordEnter.Action.RestartProcess)
            },
            onDismissed = {
                isOpenDialog.value = false
            }
        )
    }

    // With a constant key the block runs once each time this composable enters composition and is
    // not restarted by recomposition.
    LaunchedEffect(key1 = null, block = {
        viewModel.handleAction(PasswordEnter.Action.SendAnalyticsForScreen(processType))
    })
}
