/*
 * Draws a rounded text bubble and reports each tap as a character offset in the text. The first
 * layout of a given text measures its widest line and turns that into a width cap. The cap causes
 * one more layout at the narrower width. The latest layout result is kept in state so the tap
 * detector can map a touch point to an offset.
 */
package ru.evtatia.sdk.guiCompose.views.bubbles

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import kotlin.math.ceil
import ru.evtatia.sdk.guiCompose.theme.YooTheme

internal class BubbleText(
    private val text: AnnotatedString,
    private val backgroundColor: Color,
    private val isOutgoing: Boolean,
    private val onTextTap: (Int) -> Unit,
    private val textColor: Color
) {

    @Composable
    fun composeText() {
        // Keyed on text, so a new text is measured again rather than kept to the old width.
        var measured by remember(text) { mutableStateOf(false) }
        // Starts unbounded, so the first layout uses the full available width.
        var maxWidth by remember(text) { mutableStateOf(Float.MAX_VALUE) }
        val density = LocalDensity.current.density
        // Not keyed, so it survives text changes; each onTextLayout call replaces it.
        var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
        var modifier = Modifier
            .testTag("Bubble.text")
            .background(
                backgroundColor,
                RoundedCornerShape(
                    YooTheme.dimens.bubbleRadius,
                    YooTheme.dimens.bubbleRadius,
                    if (isOutgoing) YooTheme.dimens.bubbleRadius else 0.dp,
                    if (isOutgoing) 0.dp else YooTheme.dimens.bubbleRadius
                )
            )
        // Outgoing bubbles have the square corner at bottom start, so the tail-side padding goes
        // at the start; incoming bubbles mirror this at the end.
        if (isOutgoing) {
            modifier = modifier.padding(
                start = YooTheme.dimens.bubbleTailSidePadding,
                top = YooTheme.dimens.bubbleVerticalPadding,
                end = YooTheme.dimens.bubbleRoundSidePadding,
                bottom = YooTheme.dimens.bubbleVerticalPadding
            )
        } else {
            modifier = modifier.padding(
                start = YooTheme.dimens.bubbleRoundSidePadding,
                top = YooTheme.dimens.bubbleVerticalPadding,
                end = YooTheme.dimens.bubbleTailSidePadding,
                bottom = YooTheme.dimens.bubbleVerticalPadding
            )
        }
        // Shrinks the bubble to the widest laid-out line once it has been measured.
        modifier = modifier.widthIn(max = maxWidth.dp)
        // Keyed on Unit, so the detector starts only once; it reads textLayoutResult through
        // state, so it sees the newest layout.
        modifier = modifier.pointerInput(Unit) {
            // Taps that arrive before the first layout are dropped, because the result is still
            // null.
            detectTapGestures(onTap = {
                textLayoutResult
                    ?.getOffsetForPosition(it)
                    ?.let(onTextTap)
            })
        }

        BasicText(
            text = text,
            modifier = modifier,
            style = YooTheme.typography.body.copy(textColor),
            onTextLayout = {
                textLayoutResult = it
                if (measured.not()) {
                    // Each line's width is rounded up in pixels; for example, lines of 120.4 and
                    // 87.0 px give 121.
                    val width = (0 until it.lineCount).maxOf { line ->
                        ceil(it.getLineRight(line) - it.getLineLeft(line))
                    }
                    // Converts pixels to dp: 121 px at density 2 gives 60.5.
                    maxWidth = width / density
                    // Set once per text, so the relayout caused by the new cap does not measure
                    // again.
                    measured = true
                }
            }
        )
    }
}
