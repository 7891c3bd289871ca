/*
 * The password field (hidden unless [passwordVisible], with a show/hide action) and a password
 * rule line, marked kept or not.
 */
package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.form.ActionOptions
import ru.evtatia.sdk.guiCompose.views.form.TextInputView

/**
 * A single-line password field. The caller owns passwordVisible: the trailing icon only calls
 * onVisibilityClick, so the caller must flip the flag for the text to show or hide.
 */
@Composable
fun PasswordInputView(
    value: String,
    modifier: Modifier,
    label: String,
    error: String?,
    enabled: Boolean,
    passwordVisible: Boolean,
    onValueChange: (String) -> Unit,
    onVisibilityClick: () -> Unit,
) {
    // With passwordVisible false, each character is drawn masked by PasswordVisualTransformation.
    // The value passed on stays plain.
    TextInputView(
        text = value,
        onTextChange = onValueChange,
        modifier = modifier,
        label = label,
        errorText = error,
        enabled = enabled,
        action = ActionOptions(painter = painterResource(R.drawable.auth_ic_password_visibility), onClick = onVisibilityClick),
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        singleLine = true,
    )
}

/**
 * One rule line, marked kept or not.
 */
@Composable
fun ValidateTextView(modifier: Modifier, text: String, valid: Boolean) {
    // A valid rule reads "✓ text" in the theme tint. An unmet one reads "• text" in the secondary
    // text colour.
    Text(
        text = (if (valid) "✓ " else "• ") + text,
        modifier = modifier,
        style = YooTheme.typography.body,
        color = if (valid) YooTheme.colors.theme.tint else YooTheme.colors.text.secondary,
    )
}
