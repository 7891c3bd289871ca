/*
 * Connects a password-creation screen to its runtime view model in both directions. Effects and
 * exceptions from the view model become error notices on a shared channel, set an expiry-dialog
 * flag, or go to the caller's showEffect. States are mapped to a UI state and rendered by
 * PasswordCreateScreen, whose callbacks each send a PasswordCreate.Action back to the view model.
 * The expiry flag is shared by the effect handler, handleError and ExpireDialog.
 */
package ru.evtatia.sdk.auth.password.create.presentation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.ErrorPasswordRequirementsViolated
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.api.model.ProcessError.RegistrationProcessError
import ru.evtatia.sdk.auth.password.create.PasswordCreate
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun PasswordCreateController(
    viewModel: RuntimeViewModel<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>,
    withEmail: Boolean,
    remoteConfig: RemoteConfig,
    processType: ProcessType,
    productType: Config.ProductType,
    processId: String,
    expireAt: OffsetDateTime?,
    resourceMapper: ResourceMapper,
    onBack: () -> Unit,
    showEffect: (PasswordCreate.Effect) -> Unit,
) {
    val context = LocalContext.current
    // remember keeps one channel across recompositions; a default Channel has no buffer, so each
    // send suspends until the screen receives the notice.
    val noticeChannel = remember { Channel<Notice>() }
    // rememberSaveable keeps the flag across activity recreation, so an open expiry dialog is
    // shown again afterwards.
    val showExpire = rememberSaveable { mutableStateOf(false) }

    // Collects the view model's effects
    viewModel.effects.observe { effect ->
        when (effect) {
            is PasswordCreate.Effect.ShowError -> handleError(effect.error, showExpire, context, noticeChannel)

            is PasswordCreate.Effect.ShowExpireDialog -> showExpire.value = true

            is PasswordCreate.Effect.ShowFailure -> noticeChannel.noticeError(resourceMapper.map(effect.failure))

            else -> showEffect(effect)
        }
    }

    // Collects the view model's exceptions
    viewModel.exceptions.observe {
        // Every exception gets the same generic message, whatever its type.
        noticeChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // Content(true) is shown until the first state arrives; each later state passes through
    // mapToUiState.
    val currentState = viewModel.states.observeAsState(
        PasswordCreateUiState.Content(true)
    ) { state -> state.mapToUiState() }.value

    PasswordCreateScreen(
        state = currentState,
        notices = noticeChannel,
        withEmail = withEmail,
        remoteConfig = remoteConfig,
        processType = processType,
        productType = productType,
        onBack = onBack,
        onFirstPasswordChanged = { viewModel.handleAction(PasswordCreate.Action.FirstPasswordChanged(it)) },
        onSecondPasswordChanged = { viewModel.handleAction(PasswordCreate.Action.SecondPasswordChanged(it)) },
        onShowPassword = { viewModel.handleAction(PasswordCreate.Action.DisplayPassword(processType)) },
        onGeneratePassword = { viewModel.handleAction(PasswordCreate.Action.SetGeneratedPassword(it)) },
        onActionClick = { viewModel.handleAction(PasswordCreate.Action.ValidateBeforeSubmit(processType, processId, expireAt)) },
        onOffersClick = { viewModel.handleAction(PasswordCreate.Action.OffersChecked(it)) },
    )

    // The dialog exists only while the flag is true; dismissing it sets the flag back to false.
    if (showExpire.value) {
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onPrimaryClicked = { viewModel.handleAction(PasswordCreate.Action.RestartProcess) },
            onDismissed = { showExpire.value = false }
        )
    }

    // With Unit as the key, this runs once each time the controller enters composition, not on
    // recomposition, so the analytics action fires once per appearance.
    LaunchedEffect(Unit) {
        viewModel.handleAction(PasswordCreate.Action.SendAnalyticsForScreen(processType))
    }
}

/**
 * Turns a ProcessError into UI feedback, suspending while a notice is sent.
 */
private suspend fun handleError(
    error: ProcessError,
    showExpire: MutableState<Boolean>,
    context: Context,
    noticeChannel: Channel<Notice>
) {
    // An expired process opens the same dialog as ShowExpireDialog instead of showing a notice.
    when (error) {
        is RegistrationProcessError.ProcessExpired -> showExpire.value = true
        is ErrorPasswordRequirementsViolated -> {
            // The message comes from the error's own title rather than a string resource.
            noticeChannel.send(Notice.error(error.title))
        }
        else -> noticeChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }
}
