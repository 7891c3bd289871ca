/*
 * Shows a confirmation alert for unbinding a social account, built on the shared YmAlertDialog,
 * plus a preview that opens it from a button. The caller owns whether the dialog is visible, and
 * both click callbacks go straight through to YmAlertDialog.
 */
package ru.evtatia.sdk.auth.passport.presentation.alertDialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton
import ru.evtatia.sdk.guiCompose.views.dialogs.YmAlertDialog

/**
 * This function keeps no visibility state of its own, so the caller must stop composing it to hide
 * it, as the preview below does.
 */
@Composable
internal fun UnbindSocialAccountDialog(
    title: String,
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // Only the title comes from the caller. The message and both button labels are fixed string
    // resources.
    YmAlertDialog(
        title = title,
        message = stringResource(R.string.auth_unbind_social_account_dialog_message),
        positiveButtonText = stringResource(R.string.auth_unbind_social_account_dialog_action_positive),
        negativeButtonText = stringResource(R.string.auth_unbind_social_account_dialog_action_negative),
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest
    )
}

@Preview
@Composable
private fun UnbindSocialAccountDialogPreview() {
    // The flag starts false, so the preview first shows only the button. `remember` keeps the flag
    // across recompositions.
    val showDialog = remember { mutableStateOf(false) }
    YooTheme {
        Scaffold { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(
                        color = ScreenBackground.create(YooTheme)
                    ),
                contentAlignment = Alignment.Center
            ) {
                ActionButton("Показать диалог",
                    onClick = { showDialog.value = true }
                )
            }
        }
        // The dialog sits outside the Scaffold but still inside YooTheme, so it picks up the same
        // theme as the screen behind it.
        if (showDialog.value) {
            // Only `onDismissRequest` clears the flag here, while the positive click does nothing,
            // so in the preview the dialog goes away only through dismissal.
            UnbindSocialAccountDialog(
                title = "title",
                onPositiveClick = {},
                onDismissRequest = { showDialog.value = false }
            )
        }
    }
}
