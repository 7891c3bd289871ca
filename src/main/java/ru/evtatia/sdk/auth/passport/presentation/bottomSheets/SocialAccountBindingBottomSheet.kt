/*
 * Shows a modal bottom sheet with a title and one action button, built on the shared
 * YmModalBottomSheet wrapper. The caller owns the SheetState and the onDismiss callback. The
 * button calls the same onDismiss that is handed to the wrapper, so the caller alone decides how
 * the sheet is hidden and when it leaves composition. The preview drives this with a boolean flag
 * that adds the sheet to composition and is cleared from the dismiss callback.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton

/**
 * Bottom sheet об успешной привязке аккаунта из социальной сети
 * @param data заголовок и текст кнопки @see [SocialAccountBindingBottomSheetData]
 * @param sheetState состояние bottom sheet @see [SheetState]
 * @param onDismiss закрытие bottom sheet, в том числе по клику на кнопку
 */
@Composable
public fun SocialAccountBindingBottomSheet(
    data: SocialAccountBindingBottomSheetData,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    // The caller's sheetState is passed through unchanged, so showing and hiding stay under the
    // caller's control.
    YmModalBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss
    ) {
        // The title gets spaceM padding on all sides, while the button below has no top padding,
        // so the gap between them is one spaceM rather than two.
        Text(
            text = data.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = YooTheme.dimens.spaceM),
            style = YooTheme.typography.title
        )

        // There is no separate action callback: a click goes straight to onDismiss, so the button
        // only closes the sheet.
        ActionButton(
            text = data.actionText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YooTheme.dimens.spaceM,
                    end = YooTheme.dimens.spaceM,
                    bottom = YooTheme.dimens.spaceM
                ),
            onClick = onDismiss,
        )
    }
}

//region preview
@Preview
@Composable
private fun SocialAccountBindingBottomSheetPreview() {
    // This flag decides whether the sheet is composed at all; it starts false, so only the trigger
    // button shows at first.
    val showSuccess = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    // The scope is needed because dismiss is started from a click callback, outside composition.
    val scope = rememberCoroutineScope()

    YooTheme(darkTheme = true) {
        Scaffold { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(YooTheme.ScreenBackground),
                contentAlignment = Alignment.Center
            ) {
                ActionButton(text = "Показать штору", onClick = { showSuccess.value = true })
            }
        }
        // The sheet is composed only while the flag is true, and it sits beside the Scaffold
        // rather than inside its content.
        if (showSuccess.value) {
            // onDismiss does not clear the flag directly; it passes the reset as the callback to
            // sheetState.dismiss, so the flag is cleared through that call.
            SocialAccountBindingBottomSheet(
                data = SocialAccountBindingBottomSheetData(
                    title = stringResource(
                        R.string.auth_social_account_binding_success_dialog_title,
                        "Сбер"
                    ),
                    actionText = stringResource(
                        id = R.string.auth_social_account_binding_success_dialog_action
                    )
                ),
                sheetState = sheetState,
                onDismiss = { sheetState.dismiss(scope) { showSuccess.value = false } }
            )
        }
    }
}
//endregion
