/*
 * Draws one block of styled text inside its own paddings, and cuts anything past maxLines with an
 * ellipsis.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

/** A headline text with its paddings. */
@Composable
internal fun Headline(
    text: String,
    modifier: Modifier,
    maxLines: Int,
    color: Color,
    typography: TextStyle,
    topPadding: Dp,
    bottomPadding: Dp,
    horizontalPadding: Dp,
) {
    // The paddings are chained after the caller's modifier, so they sit inside any size or
    // background the caller set; start and end both take horizontalPadding.
    Text(
        text = text,
        modifier = modifier.padding(start = horizontalPadding, end = horizontalPadding, top = topPadding, bottom = bottomPadding),
        color = color,
        style = typography,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
