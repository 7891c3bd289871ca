/*
 * The phone screen of registration: the country (tap to pick another), the number and the button
 * that sends it; a link to support for those who can't get into their account. Notices arrive over
 * a channel.
 */
package ru.evtatia.sdk.auth.phone.enter.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.buttons.SecondaryButton
import ru.evtatia.sdk.guiCompose.views.form.TextInputView
import ru.evtatia.sdk.guiCompose.views.listItems.icon.IconItem
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/**
 * The typed number stays in this composable until the button is pressed, and it goes out raw
 * through onChangePhoneNumber. The business logic then strips non-digits and prefixes the picked
 * calling code, so "(912) 345" with "+7" becomes "+7912345".
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun PhoneEnterScreen(
    state: PhoneEnterUiState,
    channel: ReceiveChannel<Notice>,
    config: Config?,
    processType: ProcessType,
    status: OauthResult.OauthLinkStatus?,
    showCountryField: Boolean,
    onBack: () -> Unit,
    onShowCountries: () -> Unit,
    onChangePhoneNumber: (String) -> Unit,
    onOpenPasswordRecovery: () -> Unit,
    onOpenIdentificationInfo: (String) -> Unit,
) {
    // Remembered so that the snackbar queue survives recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice received from the channel is shown as a snackbar through the notice service.
    channel.observe { it.show(noticeService) }
    // rememberSaveable keeps the typed number across configuration changes; nothing here clears it
    // after sending.
    val phone = rememberSaveable { mutableStateOf("") }
    // PreLoad gives a null country, which the country row handles with a label.
    val country = (state as? PhoneEnterUiState.Content)?.country
    Scaffold(
        backgroundColor = YooTheme.colors.background.primary,
        topBar = { TopBar(title = "", onNavigationClick = onBack) },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            Text(
                text = stringResource(R.string.auth_phone_enter_screen_title),
                modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceS),
                style = YooTheme.typography.title,
            )
            // Without a country the row shows the placeholder label; otherwise it shows the title
            // and code, for example "Russia +7".
            if (showCountryField) {
                IconItem(
                    text = country?.let { "${it.title} ${it.callingCode}" } ?: stringResource(R.string.auth_phone_enter_country_label),
                    onClick = onShowCountries,
                )
            }
            // Uses a phone keyboard on a single line; the text is kept exactly as typed, including
            // spaces, brackets or a "+".
            TextInputView(
                text = phone.value,
                onTextChange = { phone.value = it },
                modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM),
                label = stringResource(R.string.auth_phone_enter_input_label),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
            )
            // The button is enabled once the text holds at least one digit: "+" alone keeps it
            // disabled, while "+7 9" enables it.
            PrimaryButton(
                text = stringResource(R.string.auth_phone_enter_action_text),
                modifier = Modifier.padding(YooTheme.dimens.spaceM).fillMaxWidth(),
                enabled = phone.value.any { it.isDigit() },
                onClick = { onChangePhoneNumber(phone.value) },
            )
            // The button is hidden only when the flag is false; a null config, a null remote
            // config or a null flag all show it.
            if (config?.remoteConfig?.restorePasswordEnabled != false) {
                SecondaryButton(
                    text = stringResource(R.string.auth_phone_enter_recovery_text),
                    modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM).fillMaxWidth(),
                    onClick = onOpenPasswordRecovery,
                )
            }
        }
    }
}
