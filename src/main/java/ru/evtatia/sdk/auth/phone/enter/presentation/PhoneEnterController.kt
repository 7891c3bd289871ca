/*
 * Runs the phone-entry step as a Compose controller. It listens to a runtime view model's effects,
 * exceptions and states. Some effects become local flags that open a country picker, an expire
 * dialog, a support-email sheet or a wait-confirmation sheet, and every other effect goes to the
 * caller. Mapped states and one notice channel feed PhoneEnterScreen, and user callbacks go back
 * to the view model as actions. Each bottom sheet clears its own flag only inside the callback
 * given to its sheet state's dismiss helper.
 */
package ru.evtatia.sdk.auth.phone.enter.presentation

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.ProcessError.RegistrationProcessError
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheetData
import ru.evtatia.sdk.auth.phone.countries.impl.PhoneCountriesViewModelFactory
import ru.evtatia.sdk.auth.phone.countries.presentation.PhoneCountriesBottomSheet
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter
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

/**
 * The caller supplies the process details (type, id, time) that are attached to phone changes, and
 * the country list that both picks the initial country and decides whether a country field is
 * shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PhoneEnterController(
    viewModel: RuntimeViewModel<PhoneEnter.State, PhoneEnter.Action, PhoneEnter.Effect>,
    config: Config?,
    processType: ProcessType,
    processId: String,
    time: OffsetDateTime?,
    status: OauthResult.OauthLinkStatus?,
    phoneCountries: List<CountryCallingCode>,
    resourceMapper: ResourceMapper,
    showEffect: (PhoneEnter.Effect) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // A default Channel is a rendezvous channel, so each send waits until the screen or the
    // support sheet receives the notice.
    val channel = remember { Channel<Notice>() }
    val coroutineScope = rememberCoroutineScope()
    // This is the only flag kept with rememberSaveable, so an open expire dialog survives
    // recreation while the other sheets and flags reset.
    val showExpireDialog = rememberSaveable { mutableStateOf(false) }
    val showCountries = remember { mutableStateOf(false) }
    val showEmailTechnicalSupportBottomSheet = remember { mutableStateOf<EmailTechnicalSupportBottomSheetData?>(null) }
    val showWaitConfirmationBottomSheetData = remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    // This starts at null when the list is empty. The ShowCountries effect overwrites it before
    // the picker opens, because the picker needs a non-null value.
    val selectedCountry = remember { mutableStateOf(phoneCountries.firstOrNull()) }
    val modalSheetStateCountries = rememberModalBottomSheetState()
    val modalSheetStateEmailTechnicalSupport =
        rememberModalBottomSheetState()
    val modalSheetStateWaitConfirmation =
        rememberModalBottomSheetState()

    viewModel.effects.observe { effect ->
        when (effect) {
            is PhoneEnter.Effect.ShowCountries -> {
                showCountries.value = true
                selectedCountry.value = effect.selectedCountry
            }

            is PhoneEnter.Effect.ShowExpireDialog -> showExpireDialog.value = true

            is PhoneEnter.Effect.ShowError -> {
                // The expiry check is narrow: it needs a FeatureFailure whose error is
                // ProcessExpired. Any other failure type falls through to handleFailure.
                val failure = effect.failure
                // An expired process opens the expire dialog; other failures are reported through the notice channel
                if (failure is FeatureFailure && failure.error is RegistrationProcessError.ProcessExpired) {
                    showExpireDialog.value = true
                } else {
                    // handleFailure may call back with an expiresAt value, and that value becomes
                    // the data that opens the wait-confirmation sheet.
                    channel.handleFailure(failure, resourceMapper) { expiresAt ->
                        showWaitConfirmationBottomSheetData.value = WaitConfirmationBottomSheetData(expiresAt)
                    }
                }
            }

            else -> showEffect(effect)
        }
    }

    // The throwable is not inspected, so every exception shows the same generic error notice.
    viewModel.exceptions.observe { throwable ->
        channel.send(
            Notice.error(
                context.getString(R.string.auth_default_error),
            ),
        )
    }

    // The UI shows PreLoad until the first state arrives, and each later state is converted with
    // mapToUiState.
    val state = viewModel.states
        .observeAsState(PhoneEnterUiState.PreLoad) { state -> state.mapToUiState() }

    val showCountryField = phoneCountries.isNotEmpty()

    // These callbacks are remembered with keys so PhoneEnterScreen gets stable lambdas. A new
    // lambda is made only when a key changes.
    val onShowCountries = remember(viewModel) {
        { viewModel.handleAction(PhoneEnter.Action.ShowCountries) }
    }

    // Every phone edit is sent as CheckExpiration, carrying the process type, id and time. Because
    // time is a key, a new time produces a new lambda.
    val onChangePhoneNumber = remember(viewModel, processType, processId, time) {
        { newPhone: String ->
            viewModel.handleAction(
                PhoneEnter.Action.CheckExpiration(
                    processType, processId, time, newPhone,
                ),
            )
        }
    }

    // Password recovery never reaches the view model; it only opens the support sheet locally with
    // the recovery explanation text.
    val onOpenPasswordRecovery = remember(context) {
        {
            showEmailTechnicalSupportBottomSheet.value =
                EmailTechnicalSupportBottomSheetData(
                    explanationText = context.getString(R.string.auth_password_recovery_dialog_title),
                )
        }
    }

    // The string argument from the screen is ignored.
    val onOpenIdentificationInfo = remember(viewModel) {
        { _: String -> viewModel.handleAction(PhoneEnter.Action.OpenIdentificationInfo) }
    }

    PhoneEnterScreen(
        state.value,
        channel,
        config,
        processType,
        status,
        showCountryField,
        onBack,
        onShowCountries,
        onChangePhoneNumber,
        onOpenPasswordRecovery,
        onOpenIdentificationInfo,
    )

    if (showCountries.value) {
        // A new PhoneCountriesViewModelFactory is created on every recomposition while the picker
        // is shown.
        PhoneCountriesBottomSheet(
            viewModelFactory = PhoneCountriesViewModelFactory(phoneCountries),
            phoneCountries = phoneCountries,
            selectedCountry = requireNotNull(selectedCountry.value),
            selectNewCountry = remember(modalSheetStateCountries, coroutineScope, viewModel) {
                { country ->
                    modalSheetStateCountries.dismiss(coroutineScope) {
                        // The flag is cleared before SelectCountry is sent, so the picker leaves
                        // the composition in the same dismiss callback.
                        showCountries.value = false
                        viewModel.handleAction(PhoneEnter.Action.SelectCountry(country))
                    }
                }
            },
            sheetState = modalSheetStateCountries,
            onDismiss = remember(modalSheetStateCountries, coroutineScope, viewModel) {
                {
                    modalSheetStateCountries.dismiss(coroutineScope) {
                        showCountries.value = false
                        // Closing without a choice still tells the view model, through
                        // CloseDialog.
                        viewModel.handleAction(PhoneEnter.Action.CloseDialog)
                    }
                }
            },
        )
    }

    showEmailTechnicalSupportBottomSheet.value?.let {
        // The support sheet shares the same notice channel as the screen.
        EmailTechnicalSupportBottomSheet(
            data = it,
            sheetState = modalSheetStateEmailTechnicalSupport,
            notices = channel,
            onDismiss = remember(modalSheetStateEmailTechnicalSupport, coroutineScope) {
                {
                    modalSheetStateEmailTechnicalSupport.dismiss(coroutineScope) {
                        showEmailTechnicalSupportBottomSheet.value = null
                    }
                }
            },
        )
    }

    // The primary action only sends RestartProcess. The dialog stays up until onDismissed clears
    // the flag.
    if (showExpireDialog.value) {
        ExpireDialog(
            resourceMapper,
            processType,
            onPrimaryClicked = remember(viewModel) {
                { viewModel.handleAction(PhoneEnter.Action.RestartProcess) }
            },
            onDismissed = remember {
                { showExpireDialog.value = false }
            },
        )
    }

    // The sheet stays shown while the data is non-null, and its dismiss resets the data to null.
    showWaitConfirmationBottomSheetData.value?.let {
        WaitConfirmationBottomSheet(
            data = it,
            sheetState = modalSheetStateWaitConfirmation,
            onDismiss = remember(modalSheetStateWaitConfirmation, coroutineScope) {
                {
                    modalSheetStateWaitConfirmation.dismiss(coroutineScope) {
                        showWaitConfirmationBottomSheetData.value = null
                    }
                }
            },
        )
    }
}
