/*
 * Shows a modal bottom sheet confirming that an email address was added or changed, with a title,
 * an explanatory text and a close button. The caller owns the sheet state and the dismiss
 * callback. Both the sheet's own dismissal and the button call the same onDismiss, so the caller
 * alone decides when the sheet stops being composed. A preview hosts the sheet behind a button and
 * clears a local flag when it closes.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.auth.acceptTerms.presentation.TextColor
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.sizeL0
import ru.evtatia.sdk.guiCompose.theme.sizeL1
import ru.evtatia.sdk.guiCompose.theme.title1
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChangeEmailSuccessBottomSheet(
    data: ChangeEmailSuccessBottomSheetData,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    YmModalBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss
    ) {
        // The title appears only when an email is present; with a null email the sheet shows just
        // the body text and the button.
        data.email?.let {
            Text(
                text = if (data.userHadEmail) {
                    stringResource(R.string.auth_change_email_success_title_change, data.email)
                } else {
                    stringResource(R.string.auth_change_email_success_title_add, data.email)
                },
                modifier = Modifier
                    .testTag("ChangeEmailSuccessBottomSheetTestTags.titleText")
                    .fillMaxWidth()
                    .padding(
                        start = YooTheme.dimens.sizeL0,
                        top = YooTheme.dimens.sizeL0,
                        end = YooTheme.dimens.sizeL0
                    ),
                style = YooTheme.typography.title1
            )
        }

        // There are three body texts. marketingAccepted matters only when userHadEmail is false,
        // so userHadEmail=true with marketingAccepted=true still shows the "changed" text.
        Text(
            text = if (data.userHadEmail) {
                stringResource(R.string.auth_change_email_success_text_changed)
            } else {
                if (data.marketingAccepted) {
                    stringResource(R.string.auth_change_email_success_text_add_marketing)
                } else {
                    stringResource(R.string.auth_change_email_success_text_add)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YooTheme.dimens.sizeL0,
                    top = YooTheme.dimens.sizeL1,
                    end = YooTheme.dimens.sizeL0,
                    bottom = YooTheme.dimens.sizeL0,
                ),
            style = YooTheme.typography.body.copy(color = TextColor.create(YooTheme))
        )

        // The label comes from the phone-change success string, and clicking runs the same
        // onDismiss as closing the sheet.
        ActionButton(
            text = stringResource(R.string.auth_change_phone_success_button),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YooTheme.dimens.sizeL0,
                    end = YooTheme.dimens.sizeL0,
                    bottom = YooTheme.dimens.sizeL0
                ),
            onClick = onDismiss
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun ChangeEmailSuccessBottomSheetPreview() {
    // The sheet is composed only while this flag is true. The button below sets it, and the
    // dismiss callback clears it.
    val isSheetShown = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()

    YooTheme(darkTheme = true) {
        Scaffold { innerPadding ->
            Box(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(YooTheme.ScreenBackground),
                contentAlignment = Alignment.Center
            ) {
                // The lambda is remembered so the button receives the same instance on every
                // recomposition.
                val showSheet = remember { { isSheetShown.value = true } }
                ActionButton("Показать штору", onClick = showSheet)
            }
        }
        if (isSheetShown.value) {
            // Sample data with userHadEmail=false and marketingAccepted=false, so the preview
            // shows the "add" title with this address and the plain "add" text.
            val enterEmailBottomSheetData =
                ChangeEmailSuccessBottomSheetData("test@example.com", false, false)
            // The callback is keyed on sheetState and scope, so it is rebuilt if either changes.
            // It passes the scope to dismiss, and its trailing lambda resets the flag so the sheet
            // leaves composition.
            val onCloseClick =
                remember(sheetState, scope) { { sheetState.dismiss(scope) { isSheetShown.value = false } } }

            ChangeEmailSuccessBottomSheet(
                data = enterEmailBottomSheetData,
                sheetState = sheetState,
                onDismiss = onCloseClick,
            )
        }
    }
}
