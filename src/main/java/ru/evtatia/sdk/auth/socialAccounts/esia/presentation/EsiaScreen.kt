/*
 * Shows the ESIA step as the shared social-account page, with the ESIA logo and name and a button
 * that calls onOpen.
 */
package ru.evtatia.sdk.auth.socialAccounts.esia.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.socialAccounts.SocialAccountStepScreen
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Composable
internal fun EsiaScreen(state: EsiaUiState, notifier: ReceiveChannel<Notice>, onBack: () -> Unit, onOpen: () -> Unit) {
    // Any other UI state draws nothing. With Empty, onOpen is always non-null here, so the page
    // shows the button, never the spinner.
    if (state == EsiaUiState.Empty) {
        SocialAccountStepScreen(R.drawable.ic_esia_logo, stringResource(R.string.auth_social_account_esia), notifier, onBack, onOpen)
    }
}
