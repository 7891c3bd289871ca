/*
 * Shows the wait-confirmation modal bottom sheet with a title, explanatory text, a live countdown
 * line and an OK button. A CountDownTimerManager is built with a tick handler and a finish
 * handler, then asked to start towards state.estimation. The tick handler formats the remaining
 * time into timerValue, which recomposes the countdown text, and the finish handler is the
 * caller's onDismiss. Every way out of the sheet, whether the dismiss request, the button or the
 * timer's end, calls onDismiss, so hiding the sheet is left to the caller.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.utils.CountDownTimerManager
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet
import ru.evtatia.sdk.guiCompose.views.buttons.ymButton

@Composable
fun WaitConfirmationScreen(
    state: WaitConfirmationUiState.Content,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    // Starts empty, so until the first tick the countdown line shows its template with an empty
    // value.
    var timerValue by remember { mutableStateOf("") }
    // Captured here because the tick lambda runs outside composition, where stringResource cannot
    // be called, so context.getString does the formatting instead.
    val context = LocalContext.current
    // Remaining time is shown as minutes and seconds, or as seconds only when under a minute
    // Remembered per deadline: one timer runs however often the countdown text recomposes, and it
    // is cancelled when the sheet leaves composition or the deadline changes.
    val timer = remember(state.estimation) { CountDownTimerManager(onTick = { timeLeft ->
        val totalSeconds = timeLeft / ONE_SECOND_MS
        val minutes = totalSeconds / ONE_MINUTE_S
        val seconds = totalSeconds % ONE_MINUTE_S
        timerValue = if (minutes != 0L) {
            context.getString(R.string.auth_wait_confirmation_timer_minutes_seconds, minutes, seconds)
        } else {
            context.getString(R.string.auth_wait_confirmation_timer_seconds, seconds)
        }
    }, onFinished = onDismiss) }
    DisposableEffect(timer) {
        timer.startTimerIfNeed(state.estimation)
        onDispose { timer.cancelTimer() }
    }
    YmModalBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss
    ) {
        val dimens = YooTheme.dimens
        val typography = YooTheme.typography
        Column(
            modifier = Modifier.padding(all = dimens.spaceM),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.auth_wait_confirmation_title),
                style = typography.title,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = stringResource(R.string.auth_wait_confirmation_content),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.spaceM),
                style = typography.body
            )
            Text(
                text = stringResource(R.string.auth_wait_confirmation_timer, timerValue),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.spaceS),
                style = typography.body
            )
        }
        ymButton(
            text = stringResource(R.string.auth_wait_confirmation_ok),
            onClick = onDismiss,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimens.spaceM,
                    end = dimens.spaceM,
                    bottom = dimens.spaceM,
                )
        )
    }
}

/**
 * Converts the timer's millisecond values into whole seconds.
 */
private const val ONE_SECOND_MS: Int = 1000
/**
 * Seconds per minute, used for both the minute quotient and the leftover seconds.
 */
private const val ONE_MINUTE_S: Int = 60
