/*
 * Interactive preview that puts a button on a themed screen and, once the button is tapped, opens
 * the wait-confirmation bottom sheet with a deadline one minute ahead. The showSheet flag decides
 * whether the sheet is composed. The remembered sheet state and coroutine scope live above that
 * flag, so they outlive each show and are handed to the screen and to its dismiss callback.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import org.threeten.bp.OffsetDateTime

import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.views.buttons.ymButton

@Composable
@Preview
private fun WaitConfirmationBottomSheetPreview() {
    var showSheet by remember { mutableStateOf(false) }
    // skipPartiallyExpanded = false lets the sheet also rest in its partially expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val scope = rememberCoroutineScope()

    YooTheme(darkTheme = false) {
        Scaffold(modifier = Modifier) { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(YooTheme.ScreenBackground()),
                contentAlignment = Alignment.Center
            ) {
                ymButton(
                    text = "Показать шторку",
                    onClick = { showSheet = true }
                )
            }
        }

        // The screen is composed only while showSheet is true, and the screen routes its dismiss
        // request, its OK button and the end of the countdown through the same onDismiss.
        if (showSheet) {
            val content = WaitConfirmationUiState.Content(
                estimation = OffsetDateTime.now().plusMinutes(1),
            )
            // dismiss runs on the remembered scope and is given the block that clears showSheet,
            // which takes the sheet out of composition.
            WaitConfirmationScreen(
                state = content,
                sheetState = sheetState,
                onDismiss = { sheetState.dismiss(scope) { showSheet = false } },
            )
        }
    }
}
