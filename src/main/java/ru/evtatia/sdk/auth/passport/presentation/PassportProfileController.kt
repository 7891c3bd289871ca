/*
 * Runs the passport profile screen. It turns view model effects into bottom sheets, confirmation
 * dialogs, error and success notices, and launches of external social account activities. It turns
 * clicks and activity results back into Actions. States flow from viewModel.states through
 * mapToUiState into PassportProfileScreen. Effects are handled in one when block that either sets
 * local Compose state (sheet data, dialog flags) or sends a Notice into a channel shared with the
 * screen and the support sheet. Each sheet or dialog stays on screen while its state is non-null
 * or true, and only its own callbacks reset it.
 */
package ru.evtatia.sdk.auth.passport.presentation

import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.model.ConnectSocialAccountEnterOAuthCode
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.VkOauthCodeParameters
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.passport.PassportProfile.Action
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect
import ru.evtatia.sdk.auth.passport.PassportProfile.State
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ChangeEmailConfirmDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ChangePasswordConfirmDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ChangePhoneConfirmDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.OpenSocialAccountDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.UnbindSocialAccountDialog
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangeEmailSuccessBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangeEmailSuccessBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangePhoneSuccessBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangePhoneSuccessBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.SocialAccountBindingBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.SocialAccountBindingBottomSheet
import ru.evtatia.sdk.auth.socialAccounts.esia.EsiaActivity
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberIdActivity
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkIdActivity
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.getSberIdReturnUrl
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

/**
 * Composable entry point that takes an already built view model and its config. It registers the
 * three activity launchers before observing effects, because the OpenSocialAccountService branch
 * hands them to openSocialAccountService.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PassportProfileController(
    viewModel: RuntimeViewModel<State, Action, Effect>,
    config: Config,
    remoteConfig: RemoteConfig,
    resultData: ResultData,
    resourceMapper: ResourceMapper,
    showEffect: (Effect) -> Unit,
    onBack: () -> Unit,
) {
    // Captured once and reused inside launcher callbacks, effect handling and the helper functions
    // to read string resources and build intents.
    val context = LocalContext.current
    // Remembered so that the effect handler, the screen and the support sheet all use the same
    // channel across recompositions. A Channel created without a capacity is a rendezvous channel,
    // so send suspends until a receiver takes the notice.
    val channel = remember { Channel<Notice>() }
    // Decides whether retry sends InitEmailProcess or Init.
    val isEmailProcess = config.processType == Config.ProcessType.EMAIL

    // Result of the Sber ID activity. A bind is only attempted when the result is RESULT_OK and
    // the returned intent carries a data URI. Any other outcome, including the user backing out,
    // becomes CancelBinding so the view model can leave its binding state.
    val sberLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val responseUri = result.data?.data
        // The return URL is read again here rather than captured at launch time, so the view model
        // receives whatever getSberIdReturnUrl gives now, possibly null.
        if (result.resultCode == android.app.Activity.RESULT_OK && responseUri != null) {
            viewModel.handleAction(
                Action.HandleBindSberIdResponse(
                    responseUri = responseUri,
                    sberIdReturnUrl = context.getSberIdReturnUrl()
                )
            )
        } else {
            viewModel.handleAction(Action.CancelBinding)
        }
    }
    // Result of the VK ID activity. Unlike the Sber and ESIA launchers, only the result code is
    // checked. The token and uuid extras are passed on as they are, and either may be null.
    val vkLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            val silentToken: String? = result.data?.getStringExtra("ru.evtatia.sdk.auth.VkIdSilentToken")
            val uuid = result.data?.getStringExtra("ru.evtatia.sdk.auth.VkIdUuid")
            // The redirect URL comes from a string resource, not from the activity result.
            val redirectUrl = context.getString(R.string.vk_external_oauth_redirect_url)

            viewModel.handleAction(
                Action.HandleBindVkIdResponse(
                    silentToken = silentToken,
                    uuid = uuid,
                    redirectUrl = redirectUrl
                )
            )
        } else {
            viewModel.handleAction(Action.CancelBinding)
        }
    }
    // Result of the ESIA activity. It follows the same rule as the Sber launcher: RESULT_OK plus a
    // non-null data URI, otherwise CancelBinding.
    val esiaLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val responseUri = result.data?.data
        if (result.resultCode == android.app.Activity.RESULT_OK && responseUri != null) {
            viewModel.handleAction(Action.HandleBindEsiaResponse(responseUri))
        } else {
            viewModel.handleAction(Action.CancelBinding)
        }
    }

    // Each nullable holder doubles as the visibility flag of its bottom sheet. A non-null value
    // shows the sheet with that content. Plain remember means these are lost when the activity is
    // recreated, unlike the confirmation flags below, which use rememberSaveable.
    val bindingSheetData = remember { mutableStateOf<SocialAccountBindingBottomSheetData?>(null) }
    val changeEmailSheetData = remember { mutableStateOf<ChangeEmailSuccessBottomSheetData?>(null) }
    val changePhoneSheetData = remember { mutableStateOf<ChangePhoneSuccessBottomSheetData?>(null) }
    val technicalSupportSheetData = remember { mutableStateOf<EmailTechnicalSupportBottomSheetData?>(null) }

    // Each sheet gets its own state object, so hiding one sheet never animates another.
    val bindingSheetState = rememberModalBottomSheetState()
    val changeEmailSheetState = rememberModalBottomSheetState()
    val changePhoneSheetState = rememberModalBottomSheetState()
    val technicalSupportSheetState = rememberModalBottomSheetState()

    // Saveable Boolean flags, so an open confirmation dialog survives recreation. The
    // provider-valued dialog states below use plain remember and do not.
    val showChangeEmailDialog = rememberSaveable { mutableStateOf(false) }
    val showChangePasswordDialog = rememberSaveable { mutableStateOf(false) }
    val showChangePhoneDialog = rememberSaveable { mutableStateOf(false) }
    // Holds the provider the unbind dialog is about. Null means no dialog.
    val showUnbindDialogForProvider = remember { mutableStateOf<OauthServiceProvider?>(null) }
    val showSocialAccountDialogForProvider = remember { mutableStateOf<OauthServiceProvider?>(null) }

    // Scope tied to this composition, used to run the sheet hide animations started by dismiss.
    val coroutineScope = rememberCoroutineScope()

    // All one-shot effects from the view model arrive here. Because channel.send suspends on the
    // rendezvous channel, handling the next effect waits until the current notice has been
    // received. Effects not matched below are passed to showEffect.
    viewModel.effects.observe { effect ->
        when (effect) {
            is Effect.ShowBindSuccessDialog -> {
                // A non-null config.remoteConfig.sberIdBoundSuccessText replaces the title
                // whatever provider was bound. Otherwise the provider's display name is formatted
                // into the default title.
                bindingSheetData.value = SocialAccountBindingBottomSheetData(
                    title = config.remoteConfig?.sberIdBoundSuccessText ?: context.getString(
                        R.string.auth_social_account_binding_success_dialog_title,
                        resourceMapper.mapServiceProviderToStringName(effect.provider)
                    ),
                    actionText = context.getString(R.string.auth_social_account_binding_success_dialog_action)
                )
            }

            is Effect.ShowBindErrorDialog -> {
                // The error sheet reuses the binding sheet, with the mapped failure text as its
                // title.
                bindingSheetData.value = SocialAccountBindingBottomSheetData(
                    title = resourceMapper.map(effect.failure),
                    actionText = context.getString(R.string.auth_social_account_binding_error_dialog_action)
                )
            }

            is Effect.Finish -> onBack()
            is Effect.ShowFailure -> {
                val failure = effect.failure
                // Only a FeatureFailure whose error is ErrorContactTechnicalSupport opens the
                // support sheet. Every other failure, including a FeatureFailure with another
                // error, becomes an error notice.
                if (failure is FeatureFailure && failure.error is ErrorContactTechnicalSupport) {
                    technicalSupportSheetData.value = EmailTechnicalSupportBottomSheetData(
                        explanationText = resourceMapper.map(effect.failure)
                    )
                } else {
                    channel.send(Notice.error(resourceMapper.map(effect.failure)))
                }
            }

            is Effect.ShowSuccessMessage -> channel.send(Notice.success(effect.message))
            is Effect.ShowChangeEmailSuccessDialog -> {
                // Passed positionally, so the argument order must match the constructor of
                // ChangeEmailSuccessBottomSheetData.
                changeEmailSheetData.value = ChangeEmailSuccessBottomSheetData(
                    effect.email,
                    effect.userHadEmail,
                    effect.marketingAccepted
                )
            }

            is Effect.ShowChangePhoneSuccessDialog -> {
                // Holds only the new phone, shown by the phone change success sheet.
                changePhoneSheetData.value = ChangePhoneSuccessBottomSheetData(
                    effect.phone
                )
            }

            is Effect.OpenSocialAccountService -> {
                // All three launchers are passed because the provider is only known inside the
                // process. The channel is passed so that missing parameters can be reported as a
                // notice.
                openSocialAccountService(
                    context = context,
                    config = config,
                    remoteConfig = remoteConfig,
                    sberLauncher = sberLauncher,
                    channel = channel,
                    vkLauncher = vkLauncher,
                    esiaLauncher = esiaLauncher,
                    process = effect.process
                )
            }

            is Effect.ShowChangeEmailConfirmDialog -> showChangeEmailDialog.value = true
            is Effect.ShowChangePasswordConfirmDialog -> showChangePasswordDialog.value = true
            is Effect.ShowChangePhoneConfirmDialog -> showChangePhoneDialog.value = true
            is Effect.ShowUnbindSocialAccountDialog -> showUnbindDialogForProvider.value =
                effect.serviceProvider

            is Effect.ShowSocialAccountDialog -> showSocialAccountDialogForProvider.value =
                effect.serviceProvider

            else -> showEffect(effect)
        }
    }

    // Any exception from the view model is shown as the same generic error text, and its details
    // are not displayed.
    viewModel.exceptions.observe {
        channel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // The screen shows Progress until the first state arrives. Every later state is mapped with
    // resourceMapper and resultData.
    val uiState by viewModel.states.observeAsState(PassportProfileUiState.Progress) {
        it.mapToUiState(resourceMapper, resultData)
    }

    // On retry, requireNotNull throws IllegalArgumentException at click time if config.accessToken
    // is null.
    PassportProfileScreen(
        uiState = uiState,
        channel = channel,
        availableSocialAccounts = config.availableSocialAccounts,
        onChangeEmail = { viewModel.handleAction(Action.ChangeEmail) },
        onChangePhone = { viewModel.handleAction(Action.ChangePhone) },
        onChangeName = { viewModel.handleAction(Action.ChangeName) },
        onChangePassword = { viewModel.handleAction(Action.ChangePassword) },
        onBackClick = onBack,
        onAccountClick = { service, isBound ->
            onAccountClick(viewModel, isBound, service)
        },
        onRetryLoadData = { retry(viewModel, isEmailProcess, requireNotNull(config.accessToken)) }
    )

    // The sheet is composed only while its data is set. The lambda given to dismiss clears the
    // data, which removes the sheet from composition.
    bindingSheetData.value?.let {
        SocialAccountBindingBottomSheet(
            data = it,
            sheetState = bindingSheetState
        ) {
            bindingSheetState.dismiss(coroutineScope) {
                bindingSheetData.value = null
            }
        }
    }

    // Same show and clear pattern as the binding sheet, for the email change result.
    changeEmailSheetData.value?.let {
        ChangeEmailSuccessBottomSheet(
            data = it,
            sheetState = changeEmailSheetState
        ) {
            changeEmailSheetState.dismiss(coroutineScope) {
                changeEmailSheetData.value = null
            }
        }
    }

    // Same pattern again, for the phone change result.
    changePhoneSheetData.value?.let {
        ChangePhoneSuccessBottomSheet(
            data = it,
            sheetState = changePhoneSheetState
        ) {
            changePhoneSheetState.dismiss(coroutineScope) {
                changePhoneSheetData.value = null
            }
        }
    }

    // Unlike the other sheets, this one also receives the channel, so it can post its own notices.
    technicalSupportSheetData.value?.let {
        EmailTechnicalSupportBottomSheet(
            data = it,
            notices = channel,
            sheetState = technicalSupportSheetState
        ) {
            technicalSupportSheetState.dismiss(coroutineScope) {
                technicalSupportSheetData.value = null
            }
        }
    }

    // Confirming sends the action and then hides the dialog. Dismissing only hides it, and the
    // view model is not told.
    if (showChangeEmailDialog.value) {
        ChangeEmailConfirmDialog(
            onPositiveClick = {
                viewModel.handleAction(Action.ConfirmChangeEmail)
                showChangeEmailDialog.value = false
            },
            onDismissRequest = {
                showChangeEmailDialog.value = false
            }
        )
    }

    // Same confirm or dismiss pattern, sending ConfirmChangePassword.
    if (showChangePasswordDialog.value) {
        ChangePasswordConfirmDialog(
            onPositiveClick = {
                viewModel.handleAction(Action.ConfirmChangePassword)
                showChangePasswordDialog.value = false
            },
            onDismissRequest = {
                showChangePasswordDialog.value = false
            }
        )
    }

    // Same pattern, sending ConfirmChangePhone.
    if (showChangePhoneDialog.value) {
        ChangePhoneConfirmDialog(
            onPositiveClick = {
                viewModel.handleAction(Action.ConfirmChangePhone)
                showChangePhoneDialog.value = false
            },
            onDismissRequest = {
                showChangePhoneDialog.value = false
            }
        )
    }

    // Shown while a provider is set. The captured provider is the one sent with
    // UnbindSocialAccount.
    showUnbindDialogForProvider.value?.let {
        UnbindSocialAccountDialog(
            title = when (it) {
                // For SBER, a non-null remote text wins. For every other provider, and when the
                // remote text is null, the title is the formatted default with the provider's
                // name.
                OauthServiceProvider.SBER -> remoteConfig.sberIdUnboundDialogText
                else -> null
            } ?: stringResource(
                R.string.auth_unbind_social_account_dialog_title,
                resourceMapper.mapServiceProviderToStringName(it)
            ),
            onPositiveClick = {
                viewModel.handleAction(
                    Action.UnbindSocialAccount(it)
                )
                showUnbindDialogForProvider.value = null
            },
            onDismissRequest = { showUnbindDialogForProvider.value = null }
        )
    }
    // Confirming asks the view model to start binding the provider the dialog was opened for.
    showSocialAccountDialogForProvider.value?.let {
        OpenSocialAccountDialog(
            provider = it,
            onPositiveClick = {
                viewModel.handleAction(Action.StartBindingSocialAccount(it))
                showSocialAccountDialogForProvider.value = null
            },
            onDismissRequest = { showSocialAccountDialogForProvider.value = null }
        )
    }
}

/**
 * Routes a tap on a social account row. A bound account starts the unbind flow. An unbound one
 * asks the view model to open the social account dialog, so nothing is launched directly from the
 * click.
 */
private fun onAccountClick(
    viewModel: RuntimeViewModel<State, Action, Effect>,
    isBound: Boolean,
    serviceProvider: OauthServiceProvider,
) {
    if (isBound) {
        viewModel.handleAction(Action.StartUnbindSocialAccount(serviceProvider))
    } else {
        viewModel.handleAction(Action.OpenSocialAccountDialog(serviceProvider))
    }
}

/**
 * Re-runs the initial load with the same token, picking the email process variant when the
 * config's process type is EMAIL.
 */
private fun retry(
    viewModel: RuntimeViewModel<State, Action, Effect>,
    isEmailProcess: Boolean,
    accessToken: String,
) {
    if (isEmailProcess) {
        viewModel.handleAction(Action.InitEmailProcess(accessToken = accessToken))
    } else {
        viewModel.handleAction(Action.Init(accessToken = accessToken))
    }
}

/**
 * Picks the launcher by oauthService. The parameters are cast with as?, so parameters of the wrong
 * type for the provider arrive as null and lead to a generic error notice. A provider outside
 * SBER, VK and ESIA does nothing.
 */
private suspend fun openSocialAccountService(
    context: Context,
    config: Config,
    remoteConfig: RemoteConfig,
    sberLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    channel: Channel<Notice>,
    vkLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    esiaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    process: ConnectSocialAccountEnterOAuthCode,
) {
    when (process.oauthService) {
        OauthServiceProvider.SBER -> {
            process.oauthCodeParameters.let {
                openSbol(context, config, remoteConfig, sberLauncher, channel, it as? SberOauthCodeParameters)
            }
        }
        OauthServiceProvider.VK -> process.oauthCodeParameters.let {
                openVk(context, config, vkLauncher, channel, it as? VkOauthCodeParameters)
        }
        OauthServiceProvider.ESIA ->
                process.oauthCodeParameters.let { openEsia(context, config, esiaLauncher, channel, it as? EsiaOauthCodeParameters) }
        else -> Unit
    }
}

/**
 * Launches the ESIA activity with the given parameters. Null parameters produce the generic error
 * notice instead.
 */
private suspend fun openEsia(
    context: Context,
    config: Config,
    esiaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    channel: Channel<Notice>,
    parameters: EsiaOauthCodeParameters?,
) {
    when {
        parameters != null -> {
            esiaLauncher.launch(
                EsiaActivity.createIntent(
                    context = context,
                    config = config,
                    oauthCodeParameters = parameters
                )
            )
        }

        else -> showErrorMessage(channel, context)
    }
}

/**
 * Non-null parameters only gate the launch. The intent itself is built from context and config
 * alone.
 */
private suspend fun openVk(
    context: Context,
    config: Config,
    vkLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    channel: Channel<Notice>,
    parameters: VkOauthCodeParameters?,
) {
    when {
        parameters != null -> {
            vkLauncher.launch(
                VkIdActivity.createIntent(
                    context = context,
                    config = config
                )
            )
        }

        else -> showErrorMessage(channel, context)
    }
}

/**
 * Both the parameters and a Sber ID return URL are required. If either is missing, only the
 * generic error notice is sent. The remote progress text is handed to the activity as it is.
 */
private suspend fun openSbol(
    context: Context,
    config: Config,
    remoteConfig: RemoteConfig,
    sberLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    channel: Channel<Notice>,
    parameters: SberOauthCodeParameters?,
) {
    val sberIdReturnUrl = context.getSberIdReturnUrl()
    when {
        parameters != null && sberIdReturnUrl != null -> {
            sberLauncher.launch(
                SberIdActivity.createIntent(
                    context = context,
                    config = config,
                    oauthCodeParameters = parameters,
                    sberIdReturnUrl = sberIdReturnUrl,
                    progressText = remoteConfig.openSberIdDialogText
                )
            )
        }

        else -> showErrorMessage(channel, context)
    }
}

/**
 * Shared fallback for every launch that cannot start. It sends the default error text through the
 * noticeError extension on the same channel.
 */
private suspend fun showErrorMessage(
    channel: Channel<Notice>,
    context: Context,
) {
    channel.noticeError(
        context.getString(R.string.auth_default_error)
    )
}
