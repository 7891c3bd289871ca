/*
 * Shows an alert asking whether to open a social account, with a title that names the OAuth
 * provider in the current locale. OpenSocialAccountDialog looks up that name with
 * toSocialAccountName and passes both callbacks straight to YmAlertDialog. The caller decides when
 * the dialog appears by composing it or not. A preview connects the two with a local flag that a
 * button turns on.
 */
package ru.evtatia.sdk.auth.passport.presentation.alertDialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton
import ru.evtatia.sdk.guiCompose.views.dialogs.YmAlertDialog

@Composable
internal fun OpenSocialAccountDialog(
    provider: OauthServiceProvider,
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The provider's display name goes into the title string resource as a format argument, so the
    // localized text decides where the name sits.
    YmAlertDialog(
        title = stringResource(
            R.string.auth_social_account_dialog_title,
            provider.toSocialAccountName(),
        ),
        message = "",
        positiveButtonText = stringResource(R.string.auth_social_account_dialog_positive_button),
        negativeButtonText = stringResource(R.string.auth_social_account_dialog_negative_button),
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest,
    )
}

@Composable
@Preview
private fun OpenSocialAccountDialogPreview() {
    // The flag starts false, so only the trigger button shows until it is tapped. remember keeps
    // the value across recompositions.
    var isVisible by remember { mutableStateOf(false) }
    YooTheme {
        Scaffold { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(color = YooTheme.ScreenBackground),
                contentAlignment = Alignment.Center,
            ) {
                ActionButton(
                    text = "Показать диалог",
                    onClick = { isVisible = true },
                )
            }
        }

        // Dismissing sets the flag back to false, which removes the dialog from composition.
        if (isVisible) {
            OpenSocialAccountDialog(
                provider = OauthServiceProvider.SBER,
                onPositiveClick = {},
                onDismissRequest = { isVisible = false },
            )
        }
    }
}

/**
 * This must be a composable because stringResource reads resources from the composition. Providers
 * other than the three listed fall to the else branch.
 */
@Composable
internal fun OauthServiceProvider.toSocialAccountName() =
    when (this) {
        OauthServiceProvider.ESIA -> stringResource(R.string.auth_social_account_esia)
        OauthServiceProvider.VK -> stringResource(R.string.auth_social_account_vk)
        OauthServiceProvider.SBER -> stringResource(R.string.auth_social_account_sber)
        else -> ""
    }
