/*
 * Parts the code screens (phone, e-mail) share: the code field and the button that asks for a new
 * code, which counts down the seconds until one may be sent.
 */
package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.utils.CountDownTimerManager
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.SecondaryButton
import ru.evtatia.sdk.guiCompose.views.form.TextInputView

/**
 * Keeps only digits and cuts them to codeLength before calling onCodeChanged. For example,
 * "12a-345" with codeLength 4 gives "1234". The field shows whatever the caller passes back as
 * code.
 */
@Composable
internal fun CodeInput(code: String, codeLength: Int, onCodeChanged: (String) -> Unit) {
    TextInputView(
        text = code,
        onTextChange = { typed -> onCodeChanged(typed.filter { it.isDigit() }.take(codeLength)) },
        modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM),
        label = stringResource(R.string.auth_confirm_code_label),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
    )
}

/**
 * Counts down to nextAvailableFrom and only then lets the user ask for a new code.
 */
@Composable
internal fun ResendCodeButton(nextAvailableFrom: OffsetDateTime, onRetry: () -> Unit) {
    // Whole seconds until the deadline, truncated (29.6 s gives 29) and never below 0. It resets
    // whenever nextAvailableFrom changes, because remember is keyed on it.
    var left by remember(nextAvailableFrom) {
        mutableLongStateOf(Duration.between(OffsetDateTime.now(), nextAvailableFrom).seconds.coerceAtLeast(0))
    }
    // onTick rounds milliseconds up, so 29 001 ms shows 30 and 1 ms shows 1. The label reaches 0
    // through onFinished. A new timer is made for each new deadline.
    val timer = remember(nextAvailableFrom) { CountDownTimerManager(onTick = { left = (it + 999) / 1000 }, onFinished = { left = 0 }) }
    // Runs once per timer. startTimerIfNeed ignores a second call while its countdown is running.
    LaunchedEffect(timer) { timer.startTimerIfNeed(nextAvailableFrom) }
    // Enabled only at 0 seconds left. Until then the label carries the seconds count.
    SecondaryButton(
        text = if (left > 0) stringResource(R.string.auth_confirm_resend_in, left) else stringResource(R.string.auth_confirm_resend),
        modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceS).fillMaxWidth(),
        enabled = left == 0L,
        onClick = onRetry,
    )
}
