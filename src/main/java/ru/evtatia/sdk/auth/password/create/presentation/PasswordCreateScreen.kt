/*
 * Builds the Compose screen for setting a password: two password fields, an optional generator
 * link, three validation rows, a progress spinner and a bottom block with an action button, an
 * offers switch and agreement text. The typed text and the show/hide flags live in saveable local
 * state, and every edit is also passed to the caller through the callbacks. The validity and
 * progress flags come only from the incoming `Content` state, so this screen shows them but never
 * computes them. Notices that arrive on the channel are shown through a snackbar-backed notice
 * service that is attached to the `Scaffold`.
 */
package ru.evtatia.sdk.auth.password.create.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.auth.acceptTerms.presentation.TextColor
import ru.evtatia.sdk.auth.acceptTerms.presentation.NoticeServiceFactory
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.baseHost
import ru.evtatia.sdk.auth.utils.keyboardAsState
import ru.evtatia.sdk.auth.ui.compose.PasswordInputView
import ru.evtatia.sdk.auth.ui.compose.ValidateTextView
import ru.evtatia.sdk.auth.utils.RandomPasswordGenerator
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.listItems.other.ItemSwitchView
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeCommon
import ru.evtatia.sdk.guiCompose.views.notice.NoticeService
import ru.evtatia.sdk.guiCompose.views.text.HtmlText
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/**
 * Screen entry point for the password-create content state; `processType` picks the title and
 * whether agreement text appears, and `productType` picks between the generator link and the
 * offers switch.
 */
@Composable
internal fun PasswordCreateScreen(
    state: PasswordCreateUiState.Content,
    notices: ReceiveChannel<Notice>,
    withEmail: Boolean,
    remoteConfig: RemoteConfig,
    processType: ProcessType,
    productType: Config.ProductType,
    onBack: () -> Unit,
    onFirstPasswordChanged: (String) -> Unit,
    onSecondPasswordChanged: (String) -> Unit,
    onShowPassword: () -> Unit,
    onGeneratePassword: (String) -> Unit,
    onActionClick: () -> Unit,
    onOffersClick: (Boolean) -> Unit,
) {
    // The snackbar host state is remembered, so the same instance is kept across recompositions;
    // the notice service built from it is created again on each recomposition.
    val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
    val noticeService: NoticeService = NoticeServiceFactory.create(snackbarHostState)

    // Each notice received from the channel is shown through the notice service, which displays it
    // in the snackbar host below.
    notices.observe { notice ->
        notice.show(noticeService)
    }

    // The field values start from the incoming state only on first composition and are then kept
    // across recompositions and recreation, so later changes to `state.firstPassword` or
    // `state.secondPassword` do not overwrite what is shown.
    var firstPassword: String by rememberSaveable { mutableStateOf(state.firstPassword) }
    var secondPassword: String by rememberSaveable { mutableStateOf(state.secondPassword) }
    // Both fields start masked, and each field's visibility is toggled on its own.
    var firstPasswordVisible: Boolean by rememberSaveable { mutableStateOf(false) }
    var secondPasswordVisible: Boolean by rememberSaveable { mutableStateOf(false) }
    // The offers flag uses plain `remember`, unlike the saveable fields, so it returns to its
    // starting value of true when the screen state is recreated.
    val checked: MutableState<Boolean> = remember { mutableStateOf(true) }

    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            TopBar(
                title = getTitle(type = processType),
                onNavigationClick = onBack,
            )
        },
        snackbarHost = { NoticeCommon(snackbarHostState, noticeService) },
        backgroundColor = ScreenBackground.color
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The `weight(1f)` lets the inputs take the remaining height and scroll inside it, so
            // the button block below stays pinned at the bottom whatever the content height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PasswordInputView(
                    value = firstPassword,
                    modifier = Modifier.padding(
                        start = YooTheme.dimens.spacing16,
                        top = YooTheme.dimens.spacing16,
                        end = YooTheme.dimens.spacing16,
                    ),
                    label = stringResource(id = R.string.auth_password_enter_input_label),
                    error = when {
                        // The error shows whenever the state marks the first password invalid;
                        // this covers an empty field, because no separate check for that is made
                        // here.
                        state.isValidFirstPassword -> null
                        else -> stringResource(id = R.string.auth_password_create_first_password_error)
                    },
                    enabled = !state.isProgress,
                    passwordVisible = firstPasswordVisible,
                    onValueChange = {
                        firstPassword = it
                        onFirstPasswordChanged(it)
                    },
                    onVisibilityClick = {
                        firstPasswordVisible = !firstPasswordVisible
                        onShowPassword()
                    },
                )

                // Generating fills both fields with the same eight-character password and reveals
                // both, so the user can read it. Only `onGeneratePassword` is called here, not the
                // per-field change callbacks, so the caller learns the new value through that
                // callback alone.
                GeneratePassword(
                    productType = productType,
                    enabled = !state.isProgress,
                    onClick = {
                        firstPassword = RandomPasswordGenerator.generate(8)
                        secondPassword = firstPassword
                        firstPasswordVisible = true
                        secondPasswordVisible = true
                        onGeneratePassword(firstPassword)
                    }
                )

                // The three rows show only the flags from the state; nothing is checked against
                // the local text here.
                PasswordValidation(
                    isValidLength = state.isValidLength,
                    isValidLetters = state.isValidLetters,
                    isValidNumbersContains = state.isValidNumbersContains
                )

                PasswordInputView(
                    value = secondPassword,
                    modifier = Modifier.padding(
                        start = YooTheme.dimens.spacing16,
                        top = YooTheme.dimens.spacing24,
                        end = YooTheme.dimens.spacing16,
                    ),
                    label = stringResource(id = R.string.auth_password_create_second_input_label),
                    error = when {
                        // The cases are checked in order. A valid state hides the error; otherwise
                        // an empty local field gets the empty message and any other text gets the
                        // mismatch message. For example, if the state is invalid and the field is
                        // "", the empty message wins. The emptiness test reads the local text, not
                        // the state.
                        state.isValidSecondPassword -> null
                        secondPassword.isEmpty() -> stringResource(
                            id = R.string.auth_password_create_second_password_empty_error
                        )
                        else -> stringResource(
                            id = R.string.auth_password_create_second_password_equality_error
                        )
                    },
                    enabled = !state.isProgress,
                    passwordVisible = secondPasswordVisible,
                    onValueChange = {
                        secondPassword = it
                        onSecondPasswordChanged(it)
                    },
                    onVisibilityClick = {
                        secondPasswordVisible = !secondPasswordVisible
                        onShowPassword()
                    },
                )

                // The spinner appears inside the scrolled area below the second field, while
                // `isProgress` also disables both inputs, the generator and the button.
                if (state.isProgress) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(YooTheme.dimens.spacing8)
                            .align(Alignment.CenterHorizontally),
                        color = YooTheme.colors.accent
                    )
                }
            }

            // This block sits outside the scrolling column, so it always stays visible at the
            // bottom.
            ButtonBlock(
                content = state,
                type = processType,
                productType = productType,
                offersChecked = checked,
                withEmail = withEmail,
                config = remoteConfig,
                onActionClick = onActionClick,
                onOffersClick = onOffersClick
            )
        }
    }
}

/**
 * Renders a tappable accent-coloured text acting as a button; for any other product type it
 * renders nothing.
 */
@Composable
private fun GeneratePassword(
    productType: Config.ProductType,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The generator is offered only for `WEBBANKIR`, which is the exact opposite of the offers
    // switch condition in `ButtonBlock`.
    if (productType == Config.ProductType.WEBBANKIR) {
        Text(
            modifier = Modifier
                .padding(
                    start = YooTheme.dimens.spacing16,
                    top = YooTheme.dimens.spacing16,
                    end = YooTheme.dimens.spacing16,
                )
                .clickable(
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick
                ),
            text = stringResource(id = R.string.auth_password_create_generate_password),
            style = YooTheme.typography.body,
            color = YooTheme.colors.accent
        )
    }
}

/**
 * Renders one row per rule, each with its own test tag so UI tests can find the length, letters
 * and numbers rows separately.
 */
@Composable
private fun PasswordValidation(
    isValidLength: Boolean,
    isValidLetters: Boolean,
    isValidNumbersContains: Boolean
) {
    ValidateTextView(
        modifier = Modifier.testTag("PasswordCreateScreen.validateLengthView")
            .padding(
            start = YooTheme.dimens.spacing16,
            top = YooTheme.dimens.spacing16,
            end = YooTheme.dimens.spacing16,
        ),
        text = stringResource(R.string.auth_password_create_validation_symbols_count),
        valid = isValidLength
    )
    ValidateTextView(
        modifier = Modifier.testTag("PasswordCreateScreen.validateCaseView")
            .padding(
            start = YooTheme.dimens.spacing16,
            top = YooTheme.dimens.spacing4,
            end = YooTheme.dimens.spacing16
        ),
        text = stringResource(R.string.auth_password_create_validation_letters),
        valid = isValidLetters
    )
    ValidateTextView(
        modifier = Modifier.testTag("PasswordCreateScreen.validateNumbersView")
            .padding(
            start = YooTheme.dimens.spacing16,
            top = YooTheme.dimens.spacing4,
            end = YooTheme.dimens.spacing16
        ),
        text = stringResource(R.string.auth_password_create_validation_numbers),
        valid = isValidNumbersContains
    )
}

/**
 * Lays out the optional offers switch, the primary action button and the optional agreement text
 * in a full-width column.
 */
@Composable
private fun ButtonBlock(
    content: PasswordCreateUiState.Content,
    type: ProcessType,
    productType: Config.ProductType,
    offersChecked: MutableState<Boolean>,
    withEmail: Boolean,
    config: RemoteConfig,
    onActionClick: () -> Unit,
    onOffersClick: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(vertical = YooTheme.dimens.spacing16)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Every product type except `WEBBANKIR` gets the offers switch, so each product shows
        // either this switch or the generator link, never both.
        if (productType != Config.ProductType.WEBBANKIR) {
            OffersBlock(content, offersChecked, onOffersClick)
        }

        // The button is disabled only while a request is in progress; it does not check whether
        // the passwords are valid.
        PrimaryButton(
            text = stringResource(id = R.string.auth_password_create_action_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = YooTheme.dimens.spacing16),
            enabled = !content.isProgress,
            onClick = onActionClick
        )

        // The agreement text is hidden for password change and recovery. For other flows,
        // `withEmail` chooses between the two agreement titles from the remote config.
        if (type !in listOf(ProcessType.CHANGE_PASSWORD, ProcessType.PASSWORD_RECOVERY)) {
            UserAgreement(
                text = if (withEmail) config.userWithEmailAgreementTitle else config.userAgreementTitle,
            )
        }
    }
}

/**
 * Declared on `ColumnScope` so it can centre itself horizontally with `align` inside the parent
 * column.
 */
@Composable
private fun ColumnScope.UserAgreement(text: String) {
    // The title is rendered as HTML, so any markup in the remote-config string is interpreted, and
    // the text is centred and coloured with the shared text colour.
    HtmlText(
        modifier = Modifier
            .testTag("PasswordCreateScreen.agreementLink")
            .padding(top = YooTheme.dimens.spacing16)
            .padding(horizontal = YooTheme.dimens.spacing16)
            .align(Alignment.CenterHorizontally),
        text = text,
        style = YooTheme.typography.caption2.copy(color = TextColor.current, textAlign = TextAlign.Center)
    )
}

/**
 * Shows the offers switch, reading and writing the checked flag held by the screen.
 */
@Composable
private fun OffersBlock(
    content: PasswordCreateUiState.Content,
    offersChecked: MutableState<Boolean>,
    onOffersClick: (Boolean) -> Unit,
) {
    val keyboardVisibility = keyboardAsState()

    // The switch is hidden while the keyboard is open. Its checked value survives hiding because
    // it is stored by the caller, not here.
    if (!keyboardVisibility.value) {
        // The lambda ignores the value the switch passes and flips the stored state instead, then
        // hands on the new value.
        ItemSwitchView(
            modifier = Modifier.padding(top = YooTheme.dimens.spacing8),
            text = stringResource(R.string.auth_password_create_offers, baseHost),
            checked = offersChecked.value,
            enabled = !content.isProgress,
            textStyle = YooTheme.typography.caption.copy(color = TextColor.current),
            onCheckedChange = {
                offersChecked.value = !offersChecked.value
                onOffersClick(offersChecked.value)
            },
        )
    }
}

@Composable
private fun getTitle(type: ProcessType): String {
    // A password change gets its own title; every other process type, recovery included, uses the
    // create title.
    return if (type == ProcessType.CHANGE_PASSWORD) {
        stringResource(R.string.auth_password_change_screen_title)
    } else {
        stringResource(R.string.auth_password_create_screen_title)
    }
}
