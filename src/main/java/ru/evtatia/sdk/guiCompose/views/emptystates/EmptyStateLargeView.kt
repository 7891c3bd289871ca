/*
 * A full-screen state with no content: an image, an optional title, a text and one button.
 */
package ru.evtatia.sdk.guiCompose.views.emptystates

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton

/**
 * The caller's modifier comes before the padding, so any size the caller sets includes that
 * padding.
 */
@Composable
fun EmptyStateLargeView(
    painter: Painter,
    text: String,
    buttonText: String,
    onClickButton: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
) {
    // spacedBy with CenterVertically keeps spaceM between items and centres the whole group
    // vertically; the padding is spaceM on every side.
    Column(
        modifier = modifier.padding(YooTheme.dimens.spaceM),
        verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.spaceM, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image is decorative, with no content description, and is fixed at 64 dp.
        Image(painter = painter, contentDescription = null, modifier = Modifier.size(64.dp))
        // A null title adds neither the text nor a gap, because spacedBy only spaces the items
        // that are shown.
        if (title != null) {
            Text(text = title, style = YooTheme.typography.headline, color = YooTheme.colors.text.primary, textAlign = TextAlign.Center)
        }
        // The text is always shown, centred, in the secondary text colour.
        Text(text = text, style = YooTheme.typography.body, color = YooTheme.colors.text.secondary, textAlign = TextAlign.Center)
        // A full-width primary button, always enabled and without a progress state.
        PrimaryButton(text = buttonText, onClick = onClickButton)
    }
}

/** The same view with [title] as its text. */
@Composable
fun EmptyStateLargeView(
    title: String,
    icon: Painter,
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) = EmptyStateLargeView(painter = icon, text = title, buttonText = buttonText, onClickButton = onClick, modifier = modifier)
