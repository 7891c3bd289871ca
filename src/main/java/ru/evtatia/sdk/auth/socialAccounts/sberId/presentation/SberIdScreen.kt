/*
 * Shows the Sber ID step as the shared social-account page, with the Sber logo and name and a
 * button that calls onSberButtonClick.
 */
package ru.evtatia.sdk.auth.socialAccounts.sberId.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.socialAccounts.SocialAccountStepScreen
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Composable
internal fun SberIdScreen(uiState: SberIdUiState, channel: ReceiveChannel<Notice>, onBack: () -> Unit, onSberButtonClick: () -> Unit) {
    // Only Empty draws the page, and always with the button. Any other UI state draws nothing.
    if (uiState == SberIdUiState.Empty) {
        SocialAccountStepScreen(R.drawable.ic_sber_logo, stringResource(R.string.auth_social_account_sber), channel, onBack, onSberButtonClick)
    }
}
