/*
 * Renders a modal bottom sheet of support contacts: an uppercase heading, an email row, and a
 * phone row showing the support number after formatAndMaskNumber. The caller owns visibility,
 * deciding when to compose the sheet and supplying the SheetState. Each row calls onDismiss before
 * its own open callback. The preview shows the wiring: a boolean flag composes the sheet, and
 * dismissal goes through sheetState.dismiss with a callback that clears the flag.
 */
package ru.evtatia.sdk.auth.finishing.failure.presentation.bottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.auth.utils.formatAndMaskNumber
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.ymModalBottomSheet
import ru.evtatia.sdk.guiCompose.views.buttons.ButtonView
import ru.evtatia.sdk.guiCompose.views.headlines.HeadlineSecondaryView
import ru.evtatia.sdk.guiCompose.views.listItems.icon.IconItem

@Composable
fun SupportBottomSheet(
    supportPhone: String,
    sheetState: SheetState,
    onOpenEmail: () -> Unit,
    onOpenPhone: () -> Unit,
    onDismiss: () -> Unit
) {
    // The same onDismiss is handed to ymModalBottomSheet and called by each row, so the caller
    // handles closing in one place.
    ymModalBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss,
    ) {
        HeadlineSecondaryView(
            stringResource(R.string.auth_yandex_acquire_registration_support).uppercase()
        )

        // onOpenEmail is invoked as soon as onDismiss returns, not after any hide animation that
        // onDismiss may start.
        IconItem(
            text = stringResource(R.string.auth_contact_dialog_email),
            onClick = {
                onDismiss()
                onOpenEmail()
            }
        )

        // The formatted number fills the placeholder of the phone string resource; only this last
        // row gets the theme's bottomPadding.
        IconItem(
            text = stringResource(R.string.auth_contact_dialog_phone, formatAndMaskNumber(supportPhone)),
            modifier = Modifier.padding(bottom = YooTheme.dimens.bottomPadding),
            onClick = {
                onDismiss()
                onOpenPhone()
            }
        )
    }
}

@Preview
@Composable
private fun SupportBottomSheetPreview() {
    // Decides whether the sheet is composed at all; while false, the sheet is absent from
    // composition.
    var showSupport: Boolean by remember { mutableStateOf(false) }
    // skipPartiallyExpanded = false lets the sheet rest at a partially expanded position before
    // full expansion.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    val scope = rememberCoroutineScope()

    YooTheme(darkTheme = true) {

        Scaffold(
            content = { paddingValues ->
                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(YooTheme.ScreenBackground),
                    contentAlignment = Alignment.Center
                ) {
                    ButtonView(text = "Показать штору") {
                        showSupport = true
                    }
                }
            }
        )

        if (showSupport) {
            SupportBottomSheet(
                supportPhone = "8-800-555-35-35",
                sheetState = sheetState,
                onOpenEmail = {},
                onOpenPhone = {},
                onDismiss = {
                    sheetState.dismiss(
                        scope = scope,
                        onDismiss = {
                            showSupport = false
                        }
                    )
                }
            )
        }
    }
}
