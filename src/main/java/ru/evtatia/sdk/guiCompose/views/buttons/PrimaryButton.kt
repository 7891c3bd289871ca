/*
 * Button composables built on one private YooButton: full width, themed height and corner radius,
 * no elevation, and a spinner in place of the label while progress is on. Primary uses the button
 * set's tint surface with inverse text; Secondary uses its ghost surface with action text.
 * Neutral, Action and the ymButton and ButtonView shortcuts forward to those two with their
 * defaults. Disabled buttons take the ghost background and the disable text colour, whatever the
 * variant.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/** A full-width button in the theme's tint; while [progress] it shows a spinner and takes no taps. */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    progress: Boolean = false,
    onClick: () -> Unit,
) = YooButton(text, modifier, enabled, progress,
    YooTheme.colors.themeColors.button.surfaceTint, YooTheme.colors.themeColors.button.textInverse, onClick)

/** Like [PrimaryButton], on the ghost tint with tinted text. */
@Composable
fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    progress: Boolean = false,
    onClick: () -> Unit,
) = YooButton(text, modifier, enabled, progress,
    YooTheme.colors.themeColors.button.surfaceGhost, YooTheme.colors.themeColors.button.textAction, onClick)

/** Like [SecondaryButton]: the plain alternative to the primary action. */
@Composable
fun NeutralButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    progress: Boolean = false,
    onClick: () -> Unit,
) = SecondaryButton(text, modifier, enabled, progress, onClick)

/**
 * Same look and behaviour as PrimaryButton.
 */
@Composable
fun ActionButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    progress: Boolean = false,
    onClick: () -> Unit,
) = PrimaryButton(text, modifier, enabled, progress, onClick)

/**
 * background and content are the enabled colours only; the disabled colours always come from the
 * theme.
 */
@Composable
private fun YooButton(
    text: String,
    modifier: Modifier,
    enabled: Boolean,
    progress: Boolean,
    background: Color,
    content: Color,
    onClick: () -> Unit,
) {
    // While progress is on, the button stays enabled but the click is dropped, so it keeps its
    // enabled colours and ignores taps.
    Button(
        onClick = { if (!progress) onClick() },
        modifier = modifier.fillMaxWidth().height(YooTheme.dimens.buttonHeight),
        enabled = enabled,
        shape = RoundedCornerShape(YooTheme.dimens.buttonCorner),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = background,
            contentColor = content,
            disabledBackgroundColor = YooTheme.colors.backgroundColors.bgGhost,
            disabledContentColor = YooTheme.colors.typeColors.disable,
        ),
        elevation = ButtonDefaults.elevation(0.dp, 0.dp),
    ) {
        // The spinner takes the content colour, so it matches the label it replaces.
        if (progress) {
            CircularProgressIndicator(
                modifier = Modifier.size(YooTheme.dimens.progressSize),
                color = content,
                strokeWidth = YooTheme.dimens.progressStrokeWidth,
            )
        } else {
            // The label is a single line and is ellipsised, because the button height is fixed.
            Text(text = text, style = YooTheme.typography.button, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Always enabled, with no progress state.
 */
@Composable
fun ymButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) = PrimaryButton(text, modifier, onClick = onClick)

/**
 * Same as ymButton, with the modifier placed before the click.
 */
@Composable
fun ButtonView(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) = PrimaryButton(text, modifier, onClick = onClick)
