/*
 * Shows a confirmation alert about changing the phone number, with a localized title, text and two
 * button labels. The confirm action goes to the caller's onPositiveClick and dismissal goes to
 * onDismissRequest. The preview puts the dialog behind a button that sets a remembered flag, and
 * it composes the dialog only while that flag is true.
 */
package ru.evtatia.sdk.auth.passport.presentation.alertDialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.dialogs.YmAlertDialog

/**
 * Keeps no visibility state of its own, so it appears only while the caller composes it.
 */
@Composable
internal fun ChangePhoneConfirmDialog(
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
){
    YmAlertDialog(
        title = stringResource(id = R.string.auth_change_phone_confirmation_dialog_title),
        message = stringResource(id = R.string.auth_change_phone_confirmation_dialog_text),
        positiveButtonText = stringResource(id = R.string.auth_change_phone_confirmation_dialog_accept),
        negativeButtonText = stringResource(id = R.string.auth_change_phone_confirmation_dialog_decline),
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest,
    )
}


@Preview
@Composable
private fun ChangePhoneConfirmDialogPreview(){
    // remember keeps the flag across recompositions, and its false start means the preview first
    // shows only the button.
    val isOpenDialog = remember { mutableStateOf(false) }
    YooTheme {
        Scaffold { paddingValues ->
            Box(
                Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(YooTheme.ScreenBackground),
                contentAlignment = Alignment.Center
            ) {
                PrimaryButton(
                    text = "Показать диалог",
                ) {
                    // Changing the state value recomposes the content so the dialog below gets
                    // composed.
                    isOpenDialog.value = true
                }
            }
        }

        // Only onDismissRequest clears the flag, because the confirm callback here is empty.
        if (isOpenDialog.value){
            ChangePhoneConfirmDialog(
                onPositiveClick = { },
                onDismissRequest = {
                    isOpenDialog.value = false
                }
            )
        }
    }
}
