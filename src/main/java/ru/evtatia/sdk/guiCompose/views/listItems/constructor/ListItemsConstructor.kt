/*
 * Builds one list row from a main content element and optional left and right elements. ListItem
 * draws the row with its optional click, background and minimum height, places the left element
 * with an optional badge, and passes the content, right element and tag click to Content. Content
 * measures its own row and feeds half of that height back as a minimum height for the right-side
 * parts. It then picks one of three layouts: Large with a Detail right element, Large with a
 * Bonus, Tag or Link right element, or a plain side-by-side layout. A disabled item is drawn at
 * 30% alpha.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape

import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Default content view for ListItem.
 */
@Composable
private fun BoxScope.Content(
    element: ContentElement,
    rightElement: RightElement? = null,
    enabled: Boolean,
    hasBackground: Boolean = false,
    onTagClick: (() -> Unit)? = null
) {
    // Half of the content height in dp, used as minimal height of the right element
    var rightElementMinHeight by remember {
        // 0 is only the value before the first layout, so that layout takes the content's own
        // height; onGloballyPositioned overwrites it with the measured half height, and that state
        // write triggers recomposition.
        mutableFloatStateOf(0f)
    }
    // Layout reports sizes in pixels, so dividing by the density gives dp. For example, a row 112
    // px high on a density of 2.0 stores 112 * 0.5 / 2 = 28 dp.
    val density = LocalDensity.current.density

    // Top and bottom padding apply only to Large content, while the end padding always applies.
    // Each layout pass writes half of the row's measured height to the state above. The min
    // heights below read that state, so the right-side parts are at least half as tall as the row.
    Row(
        modifier = Modifier
            .padding(
                top = if (element is ContentElement.Large) YooTheme.dimens.contentPadding else 0.dp,
                end = YooTheme.dimens.contentPadding,
                bottom = if (element is ContentElement.Large) YooTheme.dimens.contentPadding else 0.dp
            )
            .fillMaxWidth()
            .align(Alignment.Center)
            .onGloballyPositioned { coordinates ->
                rightElementMinHeight = (coordinates.size.height * 0.5f) / density
            }
            ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A Large element with a Detail right element gets two aligned text rows: title with
        // value, and subtitle with subvalue.
        if (element is ContentElement.Large && rightElement is RightElement.Detail) {
            LargeDetailContent(
                element = element,
                rightElement = rightElement,
                modifier = Modifier
                    .defaultMinSize(
                        minHeight = rightElementMinHeight.dp
                    )
                    .padding(
                        start = YooTheme.dimens.elementSpacing
                    ),
                enabled = enabled
            )
        } else if (element is ContentElement.Large &&
            (rightElement is RightElement.Bonus ||
            rightElement is RightElement.Tag ||
            rightElement is RightElement.Link)
        ) {
            // For Bonus, Tag or Link, the right element sits in the title row and the subtitle
            // spans the full width below. Any other right element with Large content falls through
            // to the plain layout.
            LargeTextContent(
                element = element,
                rightElement = rightElement,
                modifier = Modifier
                    .defaultMinSize(
                        minHeight = rightElementMinHeight.dp
                    )
                    .padding(start = YooTheme.dimens.elementSpacing),
                enabled = enabled,
                hasBackground = hasBackground,
                onTagClick = onTagClick
            )
        } else {
            // The weight makes the content take all width the right element leaves free. The right
            // element keeps its own width. Only the content is dimmed here; renderRightElement
            // receives enabled and handles its own state.
            renderContentElement(
                element = element,
                modifier = Modifier
                    .weight(1f)
                    .alpha(if (enabled) 1f else 0.3f)
            )

            if (rightElement != null) {

                // The tag click needs both a callback and an enabled item.
                val isNeedTagClick = onTagClick != null && enabled

                // A tag element is clickable only while it is enabled
                val tagClickModifierEnabled = rightElement !is RightElement.Tag || rightElement.enabled

                // The tag click has no indication, so tapping it shows no ripple of its own. It
                // uses a separate interaction source from the row's click.
                val tagClickModifier = if (isNeedTagClick && tagClickModifierEnabled) {
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onTagClick?.invoke() }
                    )
                } else {
                    Modifier
                }

                // The click modifier comes first, so its touch area includes the min height and
                // the start padding. The right element is pinned to the top of the row rather than
                // centred like the content.
                renderRightElement(
                    rightElement = rightElement,
                    modifier = Modifier
                        .then(tagClickModifier)
                        .defaultMinSize(
                            minHeight = rightElementMinHeight.dp
                        )
                        .padding(
                            start = YooTheme.dimens.elementSpacing
                        )
                        .align(Alignment.Top)
                        .testTag("ListItem.rightElement"),
                    enabled = enabled
                )
            }

        }
    }
}

/**
 * The Column takes the remaining width by weight and dims everything, including the right values.
 * The passed modifier, with the min height and start padding, goes only to the value and subvalue
 * texts, which keeps the two right-hand texts aligned in one column.
 */
@Composable
private fun RowScope.LargeDetailContent(
    element: ContentElement.Large,
    rightElement: RightElement.Detail,
    modifier: Modifier,
    enabled: Boolean

) {

    Column(
        modifier = Modifier
            .weight(1f)
            .alpha(if (enabled) 1f else 0.3f),
        verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.textSpacing),
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top

        ) {
            ListItemTitle(
                text = element.title,
                modifier = Modifier.weight(1f),
                type = element.titleType,
                colorize = true,
                htmlEnabled = element.htmlTextEnabled,
            )

            // The value takes whatever width the weighted title leaves. It receives the
            // half-height minimum from Content.
            ListItemTitle(
                text = rightElement.value,
                modifier = modifier,
                htmlEnabled = element.htmlTextEnabled,
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top

        ) {

            ListItemSubtitle(
                text = element.subtitle,
                modifier = Modifier.weight(1f),
                colorize = true,
                htmlEnabled = element.htmlTextEnabled,
            )

            // Without a subvalue, the weighted subtitle fills the whole second row.
            if (rightElement.subvalue != null)
                ListItemSubtitle(
                    text = rightElement.subvalue,
                    modifier = modifier.testTag("ListItem.rightElement"),
                    htmlEnabled = element.htmlTextEnabled,
                )

        }


    }
}

/**
 * Only Content calls this, and only with a Bonus, Tag or Link right element, although the
 * parameter type also allows null. When hasBackground is true, the title and subtitle get the
 * theme's onBackground text color; otherwise color is passed as null.
 */
@Composable
private fun RowScope.LargeTextContent(
    element: ContentElement.Large,
    rightElement: RightElement?,
    modifier: Modifier,
    enabled: Boolean,
    hasBackground: Boolean = false,
    onTagClick: (() -> Unit)? = null
) {

    Column(
        modifier = Modifier
            .weight(1f)
            .alpha(if (enabled) 1f else 0.3f),
        verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.textSpacing),
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ListItemTitle(
                text = element.title,
                modifier = Modifier.weight(1f),
                type = element.titleType,
                colorize = true,
                htmlEnabled = element.htmlTextEnabled,
                color = if (hasBackground) YooTheme.colors.text.onBackground else null
            )

            // The click rules match the plain layout in Content. Callback, enabled item and an
            // enabled Tag are all required before the modifier is attached.
            if (rightElement != null) {

                val isTagClickAvailable = onTagClick != null && enabled

                // A tag element is clickable only while it is enabled
                val tagClickModifierEnabled = rightElement !is RightElement.Tag || rightElement.enabled

                // Same behaviour as in Content: no ripple, and its own remembered interaction
                // source.
                val tagClickModifier = if (isTagClickAvailable && tagClickModifierEnabled) {
                    Modifier.clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = { onTagClick?.invoke() }
                    )
                } else {
                    Modifier
                }

                // Content's modifier already carries the min height and start padding. The
                // surrounding Row aligns to the top, so no explicit alignment is added here.
                renderRightElement(
                    rightElement = rightElement,
                    modifier = modifier
                        .then(tagClickModifier)
                        .testTag("ListItem.rightElement"),
                    enabled = enabled
                )
            }
        }

        // The subtitle uses fillMaxWidth rather than weight, so it spans the full width under both
        // the title and the right element.
        ListItemSubtitle(
            text = element.subtitle,
            modifier = Modifier.fillMaxWidth(),
            colorize = true,
            htmlEnabled = element.htmlTextEnabled,
            color = if (hasBackground) YooTheme.colors.text.onBackground else null
        )
    }
}

/**
 *
 * List item constructor representation.
 *
 * @param contentElement - content view element (main element)
 * @param modifier - decorator modifier for ListItem
 * @param leftElement - optional left view element
 * @param rightElement - optional right view element
 * @param enabled - item availability (true enable, otherwise false)
 * @param hasIndicator - add indicator for item (true indicator is visible, otherwise false)
 * @param hasBackground - add background color to item (true background visible, otherwise false)
 * @param cornerRadius - set corner radius for background
 *
 */
@Composable
fun ListItem(
    contentElement: ContentElement,
    modifier: Modifier = Modifier,
    leftElement: LeftElement? = null,
    rightElement: RightElement? = null,
    enabled: Boolean = true,
    hasIndicator: Boolean = false,
    hasBackground: Boolean = false,
    cornerRadius: Dp? = null,
    onClick: (() -> Unit)? = null,
    onTagClick: (() -> Unit)? = null
) {

    // Without a background the row stays transparent.
    val backgroundColor = if (hasBackground) {
        YooTheme.colors.background.listItem
    } else {
        Color.Transparent
    }

    // cornerRadius has an effect only when hasBackground is true. A null value falls back to the
    // theme radius, and without a background the shape is a plain rectangle.
    val backgroundShape = if (hasBackground)
        RoundedCornerShape(cornerRadius ?: YooTheme.dimens.cornerRadius)
    else
        RectangleShape

    // The colored ripple theme applies to the ripple() indication of the row click below.
    RippleTheme(
        type = RippleType.Colored
    ) {
        // The clickable is placed before the background, so the ripple covers the full row
        // including its background. The click is active only when the item is enabled and onClick
        // is non-null; otherwise taps do nothing and no ripple shows. The start padding comes
        // after the background, so the background reaches the row's left edge. Large content uses
        // largeItemHeight as the minimum height, and every other element uses itemHeight.
        Row(
            modifier = modifier
                .testTag("ListItem.root")
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    enabled = enabled && onClick != null,
                    onClick = { onClick?.invoke() }
                )
                .background(
                    color = backgroundColor,
                    shape = backgroundShape
                )
                .padding(start = YooTheme.dimens.contentPadding)
                .heightIn(
                    min = if (contentElement is ContentElement.Large) {
                        YooTheme.dimens.largeItemHeight
                    } else {
                        YooTheme.dimens.itemHeight
                    }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Large content gives the left element the full content padding above and below. Other
            // content uses the smaller element spacing.
            if (leftElement != null) {

                val spacing = YooTheme.dimens.contentPadding
                val paddingTop = if (contentElement is ContentElement.Large) {
                    spacing
                } else {
                    YooTheme.dimens.elementSpacing
                }
                val paddingBottom = if (contentElement is ContentElement.Large) {
                    spacing
                } else {
                    YooTheme.dimens.elementSpacing
                }

                // The left element is pinned to the top of the row. The end padding separates it
                // from the content.
                Box(
                    modifier = Modifier
                        .padding(
                            top = paddingTop,
                            end = spacing,
                            bottom = paddingBottom
                        )
                        .align(Alignment.Top),
                    contentAlignment = Alignment.TopStart
                ) {
                    renderLeftElement(
                        leftElement = leftElement,
                        enabled = enabled,
                        hasBackground = hasBackground
                    )

                    // The badge is drawn after the left element in the same Box, so it overlaps
                    // the element's bottom-end corner. It is cropped to a circle of badgeSize.
                    val badgePainter = leftElement.badgePainter
                    if (badgePainter != null) {
                        Image(
                            painter = badgePainter,
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .size(YooTheme.dimens.badgeSize)
                                .align(Alignment.BottomEnd),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }

            // The Box repeats the row's minimum height, so Content can centre itself vertically in
            // a box at least that tall.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(
                        min = if (contentElement is ContentElement.Large) {
                            YooTheme.dimens.largeItemHeight
                        } else {
                            YooTheme.dimens.itemHeight
                        }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Content is a BoxScope extension and aligns itself to the centre of this Box.
                Content(
                    element = contentElement,
                    rightElement = rightElement,
                    enabled = enabled,
                    hasBackground = hasBackground,
                    onTagClick = onTagClick
                )
                // The indicator is composed after Content in the same Box, so it is drawn on top
                // of the content.
                if (hasIndicator) {
                    ListItemIndicator()
                }
            }

        }
    }
}
