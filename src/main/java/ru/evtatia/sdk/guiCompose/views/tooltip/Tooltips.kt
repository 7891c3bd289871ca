/*
 * Draws a tooltip bubble with a pointing arrow and places it as a popup above or below an anchor,
 * keeping it inside the window horizontally. TooltipContent stacks the rounded message and the
 * arrow in an order set by the direction. Three content classes wrap it with fixed colours and
 * read the arrow's x offset from a MutableState<Dp>. On each position pass,
 * TooltipPopupPositionProvider computes the popup offset with popupOffset and a matching
 * horizontal shift with horizontalShift, then reports the shift in dp through onOffsetChanged.
 */
package ru.evtatia.sdk.guiCompose.views.tooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider

import java.util.Locale

import kotlin.math.roundToInt

import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Composable function that shows custom tooltip on screen.
 *
 * @param modifier composable view modifier
 * @param text tooltip text
 * @param textColor tooltip text color
 * @param backgroundColor tooltip background color
 * @param direction tooltip direction from target element, top or bottom
 * @param arrowOffset tooltip arrow offset by x axis
 * @param onClick optional lambda to invoke on clicked event
 * @param content optional addition description below tooltip text
 */
@Composable
private fun TooltipContent(
    modifier: Modifier,
    text: String,
    textColor: Color,
    backgroundColor: Color,
    direction: TooltipDirection,
    arrowOffset: Float,
    onClick: () -> Unit = {},
    content: (@Composable () -> Unit)? = null
) = with(modifier) {
    // Remembered so the same source survives recomposition; with indication set to null below, a
    // click runs onClick with no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // Because of with(modifier), testTag is chained onto the caller's modifier, so the caller's
    // modifiers apply to the whole tooltip before the tag and click handling.
    Column(modifier = testTag("Tooltip.root")
        .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The arrow is drawn as a Spacer clipped to TooltipArrowShape and filled with the bubble
        // colour. The parent column centres it, so arrowOffset moves it sideways from the bubble's
        // centre: positive values move it right and negative values move it left.
        val arrowView = @Composable {
            Spacer(
                modifier = Modifier
                    .offset(arrowOffset.dp, 0.dp)
                    .size(YooTheme.dimens.tooltipArrowWidth, YooTheme.dimens.tooltipArrowHeight)
                    .clip(TooltipArrowShape(direction))
                    .background(backgroundColor)
            )
        }

        // The bubble width stays between the theme's minimum and maximum, and the optional content
        // is laid out under the text in the same background.
        val messageView = @Composable {
            Column(modifier = Modifier
                .widthIn(min = YooTheme.dimens.tooltipMinWidth, max = YooTheme.dimens.tooltipMaxWidth)
                .clip(RoundedCornerShape(YooTheme.dimens.tooltipSpacing))
                .background(backgroundColor)
                .padding(horizontal = YooTheme.dimens.tooltipHorizontalPadding, vertical = YooTheme.dimens.tooltipSpacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each line of text is centred, while the text block itself is aligned to the
                // start of the bubble.
                Text(
                    text = text,
                    modifier = Modifier
                        .testTag("Tooltip.message")
                        .align(Alignment.Start),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = YooTheme.typography.body
                )
                content?.invoke()
            }
        }
        // For Top, the bubble sits above the anchor, so the arrow comes last and points down. For
        // Bottom, the arrow comes first and points up.
        when (direction) {
            TooltipDirection.Top -> {
                messageView()
                arrowView()
            }

            TooltipDirection.Bottom -> {
                arrowView()
                messageView()
            }
        }
    }
}

/**
 * Tooltip default content
 */
private class TooltipDefaultViewContent(
    private val modifier: Modifier,
    private val text: String,
    private val direction: TooltipDirection,
    private val offsetState: MutableState<Dp>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state inside this composable call means a new offset value causes
        // recomposition, which moves the arrow.
        TooltipContent(
            modifier = modifier,
            text = text,
            textColor = YooTheme.colors.text.onTooltip,
            backgroundColor = YooTheme.colors.background.tooltip,
            direction = direction,
            arrowOffset = getDefaultOffset(offsetState)
        )
    }
}

/**
 * Tooltip onboarding content
 */
private class TooltipOnboardingViewContent(
    private val modifier: Modifier,
    private val text: String,
    private val direction: TooltipDirection,
    private val offsetState: MutableState<Dp>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // This is the same layout as the default tooltip, but it uses the onboarding background
        // colour and takes no click action.
        TooltipContent(
            modifier = modifier,
            text = text,
            textColor = YooTheme.colors.text.onTooltip,
            backgroundColor = YooTheme.colors.onboarding.background,
            direction = direction,
            arrowOffset = getOnboardingOffset(offsetState),
        )
    }
}

/**
 * Tooltip onboarding with action
 */
private class TooltipOnboardingActionViewContent(
    private val modifier: Modifier,
    private val text: String,
    private val direction: TooltipDirection,
    private val onAction: () -> Unit,
    private val offsetState: MutableState<Dp>,
    private val actionText: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Clicks anywhere on the tooltip run onAction. The trailing lambda adds a single-line
        // action label under the message.
        TooltipContent(
            modifier = modifier,
            text = text,
            textColor = YooTheme.colors.text.onTooltip,
            backgroundColor = YooTheme.colors.onboarding.background,
            direction = direction,
            arrowOffset = getActionOffset(offsetState),
            onClick = onAction
        ) {
            // Locale.ROOT upper-cases the label the same way whatever the device locale is; long
            // labels are cut with an ellipsis.
            Text(
                modifier = Modifier
                    .testTag("Tooltip.action")
                    .padding(top = YooTheme.dimens.tooltipSpacing),
                text = actionText.uppercase(Locale.ROOT),
                color = YooTheme.colors.text.onTooltip,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = YooTheme.typography.button
            )
        }
    }
}

/**
 * Current arrow offset held by the state
 */
private fun getDefaultOffset(offsetState: MutableState<Dp>): Float {
    // The value is the dp amount as a raw Float, which TooltipContent turns back into dp for the
    // arrow offset.
    return offsetState.value.value
}

/**
 * Current arrow offset held by the state
 */
private fun getActionOffset(offsetState: MutableState<Dp>): Float {
    return offsetState.value.value
}

/**
 * Current arrow offset held by the state
 */
private fun getOnboardingOffset(offsetState: MutableState<Dp>): Float {
    return offsetState.value.value
}

/**
 * Put tooltip in visible zone by x axis
 */
private fun horizontalShift(
    anchorBounds: Rect,
    tooltipSize: IntSize,
    screenSize: IntSize,
    minHorizontalPadding: Float,
): Float {
    // All values are in pixels. The result is how far the arrow must move from the bubble's centre
    // once popupOffset has pushed the popup inward from an edge.
    val tooltipWidth = tooltipSize.width.toFloat()
    val screenWidth = screenSize.width.toFloat()
    val center = anchorBounds.center.x
    return when {
        // A tooltip no wider than its anchor is never shifted.
        tooltipWidth <= anchorBounds.width -> 0f
        // Left overflow gives a negative shift. For example, with centre 100, width 300 and
        // padding 16, the left edge is -50, so the result is -66. popupOffset moves the popup to
        // x=16, which puts its centre at 166, and 166-66 brings the arrow back to 100.
        center - tooltipWidth / 2f < minHorizontalPadding -> center - tooltipWidth / 2f - minHorizontalPadding
        // Right overflow gives a positive shift. For example, with centre 900, width 300, screen
        // 1000 and padding 16, the result is 1050-1000+16=66. popupOffset puts x at 684, the
        // centre at 834, and 834+66 brings the arrow to 900.
        center + tooltipWidth / 2 > screenWidth -> center + tooltipWidth / 2f - screenWidth + minHorizontalPadding
        else -> 0f
    }
}

/**
 * Calculate popup offset
 */
private fun popupOffset(
    direction: TooltipDirection,
    anchorBounds: Rect,
    tooltipSize: IntSize,
    screenSize: IntSize,
    minHorizontalPadding: Float
): IntOffset {
    val tooltipWidth = tooltipSize.width.toFloat()
    val screenWidth = screenSize.width.toFloat()

    val x: Float
    val y: Float

    when (direction) {
        TooltipDirection.Top -> {
            // The popup starts centred on the anchor. Its y places the bubble's bottom edge on the
            // anchor's top.
            x = anchorBounds.center.x - tooltipWidth / 2
            y = anchorBounds.top - tooltipSize.height.toFloat()
        }

        TooltipDirection.Bottom -> {
            x = anchorBounds.center.x - tooltipWidth / 2
            // For Bottom, the popup starts right at the anchor's bottom edge.
            y = anchorBounds.bottom
        }
    }

    // The left clamp runs first. The right check then uses the clamped x, so for a popup wider
    // than the screen the right rule wins.
    val clampedX = if (x <= minHorizontalPadding) minHorizontalPadding else x
    val finalX = if (tooltipWidth + clampedX >= screenWidth) {
        screenWidth - tooltipWidth - minHorizontalPadding
    } else {
        clampedX
    }
    return IntOffset(finalX.roundToInt(), y.roundToInt())
}

/**
 * This provider ignores the IntRect passed to calculatePosition and positions everything from the
 * Rect given at construction.
 */
private class TooltipPopupPositionProvider(
    val density: Float,
    val minHorizontalPadding: Float,
    val onOffsetChanged: (Dp) -> Unit,
    val direction: TooltipDirection,
    val anchorBounds: Rect
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val horizontalShift = horizontalShift(
            anchorBounds = this.anchorBounds,
            tooltipSize = popupContentSize,
            screenSize = windowSize,
            minHorizontalPadding = minHorizontalPadding
        )
        // The shift is converted from pixels to dp by dividing by density, so a 66 px shift at
        // density 2 is reported as 33 dp.
        onOffsetChanged((horizontalShift / density).dp)

        // The vertical position depends only on the direction, while x is clamped to stay
        // minHorizontalPadding from the window edges.
        return popupOffset(
            direction = direction,
            anchorBounds = this.anchorBounds,
            tooltipSize = popupContentSize,
            screenSize = windowSize,
            minHorizontalPadding = minHorizontalPadding
        )
    }
}
