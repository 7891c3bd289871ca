/*
 * Wraps Material 3's modal bottom sheet with the theme's tintBg container. It also adds a
 * dismissal that hides the sheet before reporting it closed, and plain-function aliases for both.
 */
package ru.evtatia.sdk.guiCompose.theme.bottomSheets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/** A modal bottom sheet on the theme's background. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun YmModalBottomSheet(
    sheetState: SheetState,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Only the container colour is set here; tintBg equals the primary background in both colour
    // instances.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = YooTheme.colors.themeColors.tintBg,
        content = content,
    )
}

/**
 * Lower-case alias that forwards unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ymModalBottomSheet(sheetState: SheetState, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) =
    YmModalBottomSheet(sheetState, onDismiss, content)

/** Hides the sheet in [scope], then calls [onDismiss] once it is no longer shown. */
@OptIn(ExperimentalMaterial3Api::class)
fun SheetState.dismiss(scope: CoroutineScope, onDismiss: () -> Unit) {
    // hide() runs in the caller's scope, and the completion handler runs whether it finishes or is
    // cancelled.
    scope.launch { hide() }.invokeOnCompletion {
        // If the sheet is still visible, for example because hiding was cancelled, onDismiss is
        // not called.
        if (!isVisible) onDismiss()
    }
}

/**
 * Plain-function form of the extension, for callers that pass the state as an argument.
 */
@OptIn(ExperimentalMaterial3Api::class)
@JvmName("dismissOf")
fun dismiss(sheetState: SheetState, scope: CoroutineScope, onDismiss: () -> Unit) = sheetState.dismiss(scope, onDismiss)
