/*
 * Shows a confirmation alert for the password-change flow, filling its title, message and both
 * button labels from string resources and passing the caller's callbacks straight to
 * YmAlertDialog. A preview places the dialog behind a button and uses local state to show and hide
 * it.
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
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.primaryBackground
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton
import ru.evtatia.sdk.guiCompose.views.dialogs.YmAlertDialog

/**
 * [YmAlertDialog] для процесса изменения пароля
 *
 * @param onPositiveClick - обработчик нажатия на кнопку подтверждения
 * @param onDismissRequest - обработчик закрытия по клику на область вне диалога/кнопку "Назад"
 */
@Composable
fun ChangePasswordConfirmDialog(
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // Text is read with stringResource on every composition, so it follows the current locale and
    // resources.
    YmAlertDialog(
        title = stringResource(R.string.auth_change_password_confirmation_dialog_title),
        message = stringResource(R.string.auth_change_password_confirmation_dialog_text),
        positiveButtonText = stringResource(R.string.auth_change_password_confirmation_dialog_accept),
        negativeButtonText = stringResource(R.string.auth_change_password_confirmation_dialog_decline),
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest
    )
}

@Preview
@Composable
private fun ChangePasswordConfirmDialogPreview() {
    // The flag starts false, so the preview first shows only the button; remember keeps the value
    // across recompositions.
    var isDialogVisible by remember { mutableStateOf(false) }
    YooTheme {
        Scaffold {
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .background(YooTheme.colors.primaryBackground),
                contentAlignment = Alignment.Center
            ) {
                // Setting the flag triggers recomposition, which brings the dialog into the tree
                // below.
                ActionButton(
                    text = "Показать диалог",
                    onClick = { isDialogVisible = true }
                )
            }
        }
        // The dialog is emitted only while the flag is true and sits inside YooTheme, so it uses
        // the theme's styling.
        if (isDialogVisible) {
            // Confirming does nothing here, while a dismiss request clears the flag and removes
            // the dialog.
            ChangePasswordConfirmDialog(
                onPositiveClick = {},
                onDismissRequest = { isDialogVisible = false }
            )
        }
    }
}
