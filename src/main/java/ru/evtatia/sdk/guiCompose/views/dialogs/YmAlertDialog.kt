/*
 * A themed Material alert dialog: headline title and body message, with text buttons, on the pop
 * background and the button corner radius. The negative button appears only when its text is
 * given, and its click defaults to the dismiss request.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/** An alert with a title, a message, a positive action and, when given, a negative one. */
@Composable
fun YmAlertDialog(
    title: String,
    message: String,
    positiveButtonText: String,
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit,
    negativeButtonText: String? = null,
    onNegativeClick: () -> Unit = onDismissRequest,
) {
    // Material calls onDismissRequest when the user taps outside the dialog or presses back.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(text = title, style = YooTheme.typography.headline, color = YooTheme.colors.text.primary) },
        text = { Text(text = message, style = YooTheme.typography.body, color = YooTheme.colors.text.secondary) },
        confirmButton = {
            TextButton(onClick = onPositiveClick) {
                // The positive action uses the tint, while the negative one uses the secondary
                // text colour.
                Text(text = positiveButtonText, style = YooTheme.typography.button, color = YooTheme.colors.themeColors.primary)
            }
        },
        dismissButton = negativeButtonText?.let { text ->
            {
                // When no onNegativeClick is passed, this click runs onDismissRequest.
                TextButton(onClick = onNegativeClick) {
                    // The text is the non-null negativeButtonText captured by let.
                    Text(text = text, style = YooTheme.typography.button, color = YooTheme.colors.text.secondary)
                }
            }
        },
        backgroundColor = YooTheme.colors.backgroundColors.bgPop,
        shape = RoundedCornerShape(YooTheme.dimens.buttonCorner),
    )
}
