/*
 * The dialog shown when a process's deadline has passed: restart the process or stay.
 */
package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.dialogs.YmAlertDialog

/**
 * A one-action alert whose message depends on the process type. LOGIN gets its own text, and every
 * other type gets the general one.
 */
@Composable
fun ExpireDialog(
    resourceMapper: ResourceMapper,
    processType: ProcessType,
    onPrimaryClicked: () -> Unit,
    onDismissed: () -> Unit,
) {
    // The positive button calls onDismissed before onPrimaryClicked. Dismissing any other way
    // calls only onDismissed.
    YmAlertDialog(
        title = stringResource(R.string.auth_expire_dialog_title),
        message = stringResource(
            if (processType == ProcessType.LOGIN) R.string.auth_expire_dialog_login_text else R.string.auth_expire_dialog_text
        ),
        positiveButtonText = stringResource(R.string.auth_expire_dialog_action),
        onPositiveClick = {
            onDismissed()
            onPrimaryClicked()
        },
        onDismissRequest = onDismissed,
    )
}
