/*
 * Renders a clickable list row with a secondary-coloured title on the left, a right-aligned value
 * and caption stacked on the right, and an optional divider. The caller owns titleWidth, which
 * this code both writes and reads. After each layout of the row, updateWidth writes half the row
 * width, converted from pixels by density, into it. render reads it back as the value column's
 * maximum width, so that column is capped, not the title. Until the first layout has run, the cap
 * is whatever value the caller put in the state.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItemDivider

/**
 * All inputs are fixed at construction. density must be the screen's pixels-per-dp factor, because
 * updateWidth divides a pixel width by it to get a dp value.
 */
internal class ItemDetailSecondaryViewContent(
    private val modifier: Modifier,
    private val density: Float,
    private val titleWidth: MutableState<Float>,
    private val title: String,
    private val value: String,
    private val subvalue: String,
    private val showDivider: Boolean,
    private val onClick: () -> Unit
) {
    // The value column may take at most half of the measured row width
    private fun updateWidth(coordinates: LayoutCoordinates) {
        // For example, a 720 px row with density 2 gives 720 * 0.5 / 2 = 180, which is used as
        // a 180.dp cap.
        titleWidth.width = coordinates.size.width * 0.5f / density
    }

    /**
     * Must run inside a composition. Each call rebuilds the Box, Row and texts from the
     * constructor values and the current titleWidth.
     */
    @Composable
    fun render() {
        // clickable comes before padding in the chain, so the touch area and ripple span the full
        // row, including the start inset. heightIn keeps the row at least YooTheme.dimens.height
        // tall even when the text is short.
        Box(
            modifier = modifier
                .testTag(ItemDetailSecondaryViewTestTags.ROOT)
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onClick
                )
                .padding(start = YooTheme.dimens.horizontal)
                .heightIn(min = YooTheme.dimens.height)

        ) {
            // The Row's laid-out width feeds updateWidth. The callback is remembered with density
            // as its key, so a density change creates a new lambda, while ordinary recompositions
            // reuse the stored one.
            Row(
                modifier = Modifier
                    .padding(
                        top = YooTheme.dimens.horizontal,
                        end = YooTheme.dimens.horizontal,
                        bottom = YooTheme.dimens.horizontal
                    )
                    .fillMaxWidth()
                    .onGloballyPositioned(
                        remember(density) { { coordinates: LayoutCoordinates -> updateWidth(coordinates) } }
                    )
                    .align(Alignment.Center),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the title whatever width the value column leaves. A long title
                // therefore wraps instead of pushing the value out of the row.
                Text(
                    text = title,
                    modifier = Modifier
                        .testTag(ItemDetailSecondaryViewTestTags.TITLE)
                        .weight(1f),
                    color = YooTheme.colors.type.secondary,
                    style = YooTheme.typography.body
                )
                // Reading titleWidth here makes this layout update when updateWidth writes the
                // state. With the 180 figure, the column is at most 180.dp wide but shrinks for
                // shorter values. The start padding keeps a gap from the title.
                Column(
                    modifier = Modifier
                        .widthIn(max = titleWidth.width.dp)
                        .padding(start = YooTheme.dimens.vertical),
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.Top
                ) {
                    // End alignment matters once the value wraps inside the capped column, keeping
                    // every line flush right.
                    Text(
                        text = value,
                        modifier = Modifier
                            .testTag(ItemDetailSecondaryViewTestTags.VALUE),
                        textAlign = TextAlign.End,
                        style = YooTheme.typography.bodyStrong
                    )
                    // Always rendered: there is no check for an empty subvalue.
                    Text(
                        text = subvalue,
                        modifier = Modifier
                            .testTag(ItemDetailSecondaryViewTestTags.SUB_VALUE),
                        color = YooTheme.colors.type.secondary,
                        textAlign = TextAlign.End,
                        style = YooTheme.typography.caption
                    )
                }
            }

            // The divider is added only when showDivider is true, as a further child of the Box
            // after the Row.
            if (showDivider) {
                ListItemDivider()
            }
        }
    }
}
