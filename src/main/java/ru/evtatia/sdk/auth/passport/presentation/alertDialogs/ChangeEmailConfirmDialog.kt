/*
 * Shows a yes/no confirmation alert for changing the email, filling the title, body and both
 * button labels from string resources and passing the caller's callbacks straight to
 * YmAlertDialog. A preview places a button in a themed scaffold; tapping it sets local state that
 * composes the dialog, and a dismiss request clears that state again.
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
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton
import ru.evtatia.sdk.guiCompose.views.dialogs.YmAlertDialog

@Composable
internal fun ChangeEmailConfirmDialog(
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Holds no visibility state of its own; the caller shows the alert by composing this function
    // and hides it by no longer composing it.
    YmAlertDialog(
        title = stringResource(R.string.auth_change_email_confirmation_dialog_title),
        message = stringResource(R.string.auth_change_email_confirmation_dialog_text),
        positiveButtonText = stringResource(R.string.auth_change_email_confirmation_dialog_accept),
        negativeButtonText = stringResource(R.string.auth_change_email_confirmation_dialog_decline),
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest,
    )
}

@Preview
@Composable
private fun ChangeEmailConfirmDialogPreview() {
    // Starts false, so the preview first renders only the button.
    var showDialog by remember { mutableStateOf(false) }

    YooTheme {
        Scaffold { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(ScreenBackground.create(YooTheme)),
                contentAlignment = Alignment.Center,
            ) {
                ActionButton(
                    text = "Показать диалог",
                    onClick = { showDialog = true },
                )
            }
        }
        // The positive click leaves showDialog unchanged; only onDismissRequest resets it and
        // removes the dialog.
        if (showDialog) {
            ChangeEmailConfirmDialog(
                onPositiveClick = { },
                onDismissRequest = { showDialog = false }
            )
        }
    }
}
