/*
 * Parses HTML in compact mode and keeps only its characters, so tags such as bold or links add no
 * styling or clicks.
 */
package ru.evtatia.sdk.guiCompose.views.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.core.text.HtmlCompat

/** Text given as HTML, shown as its plain text. */
@Composable
fun HtmlText(modifier: Modifier = Modifier, text: String, style: TextStyle) {
    Text(text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT).toString(), modifier = modifier, style = style)
}
