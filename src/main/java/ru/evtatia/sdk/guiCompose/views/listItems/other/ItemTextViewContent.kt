/*
 * Lays out a clickable list row with a title on the left and, on the right, an optional icon
 * followed by either a value text or a loading spinner. The caller passes all data through the
 * constructor and then calls the instance as a composable. After layout, the row measures its own
 * width and writes a cap into the shared widthState. The value group reads that cap on the next
 * composition to bound its width. An optional divider is stacked inside the same container.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItemDivider

/**
 * Each instance holds one fixed set of row inputs. widthState is the only mutable input, and this
 * class writes it during layout, so the caller's state object carries the cap between
 * compositions.
 */
internal class ItemTextViewContent(
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val density: Float,
    private val showDivider: Boolean,
    private val widthState: MutableState<Float>,
    private val title: String,
    private val value: String,
    private val icon: Painter?,
    private val iconTint: Color,
    private val loading: Boolean,
    private val singleLine: Boolean,
) {
    @Composable
    operator fun invoke() {
        // clickable comes before padding, so the ripple and touch area span the full width,
        // including the start padding. The minimum height applies to the area inside that padding.
        Box(
            modifier = modifier
                .testTag("ItemTextView.root")
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(),
                    onClick = onClick,
                )
                .padding(start = YooTheme.dimens.itemPadding)
                .heightIn(min = YooTheme.dimens.listItemMinHeight),
            contentAlignment = Alignment.Center
        ) {
            // The callback below runs after layout and converts pixels to dp by dividing by
            // density. For example, a row 1080 px wide at density 3 gives 1080 × 0.5 / 3 = 180,
            // which caps the value group at 180.dp. The write changes a MutableState that is read
            // in composition, so a new width triggers another composition. Until the first layout,
            // the cap is whatever value widthState already held.
            Row(
                modifier = Modifier
                    .padding(
                        top = YooTheme.dimens.itemPadding,
                        end = YooTheme.dimens.itemPadding,
                        bottom = YooTheme.dimens.itemPadding
                    )
                    .fillMaxWidth()
                    .onGloballyPositioned {
                        // the value part may take at most half of the row width
                        widthState.itemValue = it.size.width * 0.5f / density
                    }
                    .align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) makes the title take the space left after the value group is
                // measured, so a long value is held back by its cap instead of crowding out the
                // title.
                Text(
                    text = title,
                    modifier = Modifier
                        .testTag("ItemTextView.title")
                        .weight(1f),
                    color = YooTheme.colors.text.primary,
                    style = YooTheme.typography.title,
                )
                // Reading itemValue here subscribes this composition to widthState, which is how
                // the measured width reaches this cap.
                Row(
                    modifier = Modifier
                        .widthIn(max = widthState.itemValue.dp)
                        .padding(start = YooTheme.dimens.itemPadding),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End,
                ) {
                    // The icon is shown whenever one is given, in both the loading state and the
                    // value state.
                    icon?.let { Icon(painter = it, contentDescription = null, tint = iconTint) }
                    // While loading, the spinner replaces the value text entirely, and tests find
                    // the spinner by its tag.
                    if (loading) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .testTag("Button.progress")
                                .padding(horizontal = YooTheme.dimens.progressPadding)
                                .size(YooTheme.dimens.progressSize),
                            color = YooTheme.colors.theme.accent,
                            strokeWidth = YooTheme.dimens.progressStrokeWidth
                        )
                    } else {
                        // The value text is colored with iconTint, not a theme text color. With
                        // singleLine it is cut to one line with an ellipsis and keeps the style's
                        // own alignment through null. Otherwise it wraps with no line limit and
                        // aligns to the start.
                        Text(
                            modifier = Modifier.testTag("ItemTextView.value"),
                            text = value,
                            color = iconTint,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (singleLine) 1 else Int.MAX_VALUE,
                            textAlign = if (singleLine) null else TextAlign.Start,
                            style = YooTheme.typography.value,
                        )
                    }
                }
            }
            // Box children overlap, so the divider is layered over the row's area instead of being
            // placed below it as in a column.
            if (showDivider) {
                ListItemDivider()
            }
        }
    }

}
