/*
 * Lays out a clickable progress list item: a title row with caller content beside it, a track with
 * a filled segment, an optional subtitle and an optional decoration. After layout,
 * onGloballyPositioned writes the row and track widths, divided by scale, into offsetState and
 * barWidthState. Composition then reads those states to cap the content width and size the filled
 * segment. The states change only after a layout pass, so the first frame uses their earlier
 * values and a recomposition applies the measured widths.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.material.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItemDecoration

private class ItemProgressContent(
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val showIcon: Boolean,
    private val scale: Float,
    private val subtitle: String?,
    private val offsetState: MutableState<Float>,
    private val title: String,
    private val content: @Composable BoxScope.() -> Unit,
    private val barWidthState: MutableState<Float>,
    private val progress: Float
) {

    @Composable
    fun composeProgress() {
        // Remembered so that clickable reuses one interaction source for its ripple across
        // recompositions.
        val source = remember { MutableInteractionSource() }
        Box(
            modifier = modifier
                .testTag("ItemProgressView.root")
                .fillMaxWidth()
                .clickable(
                    interactionSource = source,
                    indication = rememberRipple(),
                    onClick = onClick
                )
                .padding(start = YooTheme.a.b().c0())
                .heightIn(min = YooTheme.a.b().G())
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        top = YooTheme.a.b().c0(),
                        end = YooTheme.a.b().c0(),
                        bottom = YooTheme.a.b().c0()
                    )
                    .fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier
                        .onGloballyPositioned {
                            // Runs after each placement of the row; writing the state lets the
                            // content Box below recompose with the new width cap.
                            offsetState.recordOffset(scale, it)
                        }
                ) {
                    // In a Row, weighted children are measured after unweighted ones, so the
                    // content Box takes its width first and the title gets the rest, ellipsized.
                    Text(
                        text = title,
                        modifier = Modifier
                            .testTag("ItemProgressView.title")
                            .weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = YooTheme.a.c().b()
                    )

                    // The max width is half the row width divided by scale, read as dp. For
                    // example, a 1000 px row at scale 2.5 gives 200 dp.
                    Box(
                        modifier = Modifier
                            .widthIn(max = Dp(offsetState.offset()))
                            .padding(start = YooTheme.a.b().f0()),
                        contentAlignment = Alignment.a.n(),
                        content = content
                    )
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = YooTheme.a.b().d0())
                        .height(YooTheme.a.b().K())
                        .background(YooTheme.a.a().e().i())
                        .onGloballyPositioned {
                            barWidthState.recordBarWidth(scale, it)
                        }
                ) {
                    // The filled part is progress times the stored bar width. For example, 0.4 on
                    // an 800 px track at scale 2 gives 0.4 × 400 = 160 dp. Progress is used as
                    // given: 0 leaves the track empty and 1 spans the recorded width.
                    Spacer(
                        modifier = Modifier
                            .width(Dp(progress * barWidthState.barWidth()))
                            .height(YooTheme.a.b().K())
                            .background(YooTheme.a.a().f().g())
                    )
                }

                // A null subtitle omits this line entirely.
                subtitle?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .testTag("ItemProgressView.subtitle")
                            .padding(top = YooTheme.a.b().f0()),
                        color = YooTheme.a.a().g().l(),
                        style = YooTheme.a.c().c()
                    )
                }
            }
            // Drawn in the root Box after the Column, so it is layered over the same area.
            if (showIcon) {
                ListItemDecoration()
            }
        }
    }

    /**
     * Stores half the measured pixel width over scale, the value later wrapped in Dp. A zero scale
     * makes the result infinite or NaN.
     */
    private fun MutableState<Float>.recordOffset(scale: Float, layout: LayoutCoordinates) {
        val layoutWidth = layout.size.width.toFloat()
        val newOffset = layoutWidth * 0.5f / scale
        updateOffset(newOffset)
    }

    /**
     * Stores the full track width over scale, so progress times this value gives the filled width
     * in the same units.
     */
    private fun MutableState<Float>.recordBarWidth(scale: Float, layout: LayoutCoordinates) {
        val layoutWidth = layout.size.width.toFloat()
        val newBarWidth = layoutWidth / scale
        updateBarWidth(newBarWidth)
    }
}
