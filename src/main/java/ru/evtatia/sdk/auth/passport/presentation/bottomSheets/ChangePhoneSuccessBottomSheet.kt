/*
 * Shows a modal bottom sheet that confirms a phone change. It has an optional title built from the
 * phone number, a fixed body text and a button. The caller owns the SheetState and the dismiss
 * callback. The sheet's own dismiss request and the button both call the same onDismiss, so the
 * caller decides how the sheet goes away. A preview composable shows this wiring with a flag and
 * the dismiss helper.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.TextColor
import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.defaultPadding
import ru.evtatia.sdk.guiCompose.theme.textPadding
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton

/**
 * This composable does not hide the sheet itself. It only passes sheetState on to
 * YmModalBottomSheet and calls onDismiss, so removing the sheet from composition is the caller's
 * job, as the preview shows.
 */
@Composable
fun ChangePhoneSuccessBottomSheet(
    data: ChangePhoneSuccessBottomSheetData,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    YmModalBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss,
        content = {
            val dimens = YooTheme.dimens
            val typography = YooTheme.typography
            data.phone?.let {
                // Only the title carries a test tag, so tests can check whether the phone title
                // appears.
                Text(
                    text = stringResource(R.string.auth_change_phone_success_title, it),
                    style = typography.title,
                    modifier = Modifier
                        .testTag("ChangePhoneSuccessBottomSheetTestTags.titleText")
                        .fillMaxWidth()
                        .padding(start = dimens.defaultPadding, top = dimens.defaultPadding, end = dimens.defaultPadding)
                )
            }
            Text(
                text = stringResource(R.string.auth_change_phone_success_text),
                style = typography.body.copy(color = TextColor.create(YooTheme)),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimens.defaultPadding,
                        top = dimens.textPadding,
                        end = dimens.defaultPadding,
                        bottom = dimens.defaultPadding
                    )
            )
            PrimaryButton(
                text = stringResource(R.string.auth_change_phone_success_button),
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimens.defaultPadding,
                        end = dimens.defaultPadding,
                        bottom = dimens.defaultPadding
                    )
            )

        }
    )
}

@Composable
@Preview
private fun ChangePhoneSuccessBottomSheetPreview(
) {
    // This flag decides whether the sheet is composed at all. The button sets it to true and the
    // dismiss lambda sets it back to false.
    val showSheet = remember { mutableStateOf(false) }
    // The state is remembered so the same instance survives recomposition and is shared with the
    // dismiss call below.
    val sheetState = rememberModalBottomSheetState()
    val coroutineScope = rememberCoroutineScope()

    YooTheme {
        Scaffold {
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .background(YooTheme.ScreenBackground),
                contentAlignment = Alignment.Center
            ) {
                PrimaryButton(
                    text = "Показать шторку",
                    onClick = { showSheet.value = true }
                )
            }
        }
        // The sheet is composed outside the Scaffold, and only while showSheet is true.
        if (showSheet.value) {
            // Dismiss goes through the dismiss helper with the coroutine scope, and showSheet is
            // cleared only in the helper's trailing lambda.
            ChangePhoneSuccessBottomSheet(
                data = ChangePhoneSuccessBottomSheetData(
                    phone = "+79001234567"
                ),
                sheetState = sheetState,
                onDismiss = { sheetState.dismiss(coroutineScope) { showSheet.value = false } }
            )
        }
    }
}
