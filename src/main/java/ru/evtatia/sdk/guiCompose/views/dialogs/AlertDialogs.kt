package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.runtime.Composable

/** An alert with both actions; dismissing it, where [isCancelable], calls [onDismiss]. */
@Composable
fun TwoActionAlertDialog(
    title: String,
    message: String,
    negativeAction: String,
    positiveAction: String,
    isCancelable: Boolean,
    onDismiss: () -> Unit,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
) = YmAlertDialog(
    title = title,
    message = message,
    positiveButtonText = positiveAction,
    onPositiveClick = onPositive,
    onDismissRequest = { if (isCancelable) onDismiss() },
    negativeButtonText = negativeAction,
    onNegativeClick = onNegative,
)
