/*
 * Draws a fixed-size popup panel: a header row with a close icon and an optional action button, a
 * weighted scrolling area with optional image, title, description and list, and an optional footer
 * with a primary button overlaid at the bottom. Two caller-owned states form a
 * measure-then-recompose loop. The header height written to imageOffsetState shrinks the image.
 * The footer height written to footerHeightState sizes a trailing spacer. Pixel sizes are divided
 * by density to get dp, and the header gains a shadow once the scroll state has moved.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.FlatButton
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton

/**
 * Holds every input for one popup draw; width and height are dp values as plain floats, and both
 * MutableStates are written during layout and read on the following recomposition.
 */
internal data class PopupDialogBody(
    val modifier: Modifier,
    val width: Float,
    val height: Float,
    val density: Float,
    val scrollState: ScrollState,
    val imageOffsetState: MutableState<Float>,
    val onCloseClick: () -> Unit,
    val onDismiss: () -> Unit,
    val content: PopupContent,
    val onButtonClick: () -> Unit,
    val footerHeightState: MutableState<Float>,
    val onBottomClick: () -> Unit
) {

    // region Draw
    @Composable
    fun drawPopup() {
        // The fixed height is what lets the weighted Box below take exactly the space left under
        // the header; clipping comes before background so the background follows the rounded
        // corners.
        Column(
            modifier = modifier
                .testTag("PopupDialog.root")
                .size(width = width.dp, height = height.dp)
                .clip(shape = RoundedCornerShape(YooTheme.dimens.cornerRadius))
                .background(color = YooTheme.colors.theme.background)
        ) {
            // The shadow elevation switches on as soon as scrollState.value is above 0 pixels, so
            // the header looks lifted only while content is scrolled under it; it shares the
            // scroll state used by the column below.
            Row(
                modifier = Modifier
                    .onGloballyPositioned {
                        // Measured heights are kept in dp
                        imageOffsetState.value = it.size.height / density
                    }
                    .fillMaxWidth()
                    .shadow(
                        elevation = if (scrollState.value > 0) YooTheme.dimens.shadowElevation else 0.dp
                    )
                    .background(color = YooTheme.colors.theme.background),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The close icon uses its own remembered interaction source with an unbounded
                // ripple, so the ripple is not clipped to the icon bounds.
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    tint = YooTheme.colors.theme.tint,
                    modifier = Modifier
                        .testTag("PopupDialog.actionClose")
                        .padding(all = YooTheme.dimens.iconPadding)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false)
                        ) {
                            // onCloseClick runs before onDismiss, so the caller's close handler
                            // sees the popup still open.
                            onCloseClick()
                            onDismiss()
                        }
                )
                // The action button exists only when actionText is non-null; like the close icon,
                // it calls its own callback and then dismisses.
                content.actionText?.let {
                    FlatButton(
                        it,
                        Modifier.padding(all = YooTheme.dimens.itemSpacing)
                    ) {
                        onButtonClick()
                        onDismiss()
                    }
                }
            }
            // weight(1f) gives this Box the height left after the header; the footer declared
            // later in it is drawn over the scrolling column.
            Box(
                modifier = Modifier.weight(1f)
            ) {
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .fillMaxSize()
                ) {
                    // The image height is half the popup height minus the measured header height,
                    // for example 600 / 2 − 56 = 244 dp; before the first measurement it uses
                    // whatever initial value the caller put in imageOffsetState.
                    content.image?.let {
                        Image(
                            painter = it,
                            contentDescription = null,
                            contentScale = ContentScale.Fit,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height((height / 2 - imageOffsetState.value).dp)
                        )
                    }
                    // Title and description are each optional; the title's top gap is
                    // contentPadding and the description's is the smaller itemSpacing.
                    content.title?.let {
                        Text(
                            text = it,
                            modifier = Modifier
                                .testTag("PopupDialog.title")
                                .fillMaxWidth()
                                .padding(
                                    start = YooTheme.dimens.contentPadding,
                                    top = YooTheme.dimens.contentPadding,
                                    end = YooTheme.dimens.contentPadding
                                ),
                            textAlign = TextAlign.Center,
                            style = YooTheme.typography.title
                        )
                    }
                    content.description?.let {
                        Text(
                            text = it,
                            modifier = Modifier
                                .testTag("PopupDialog.description")
                                .fillMaxWidth()
                                .padding(
                                    start = YooTheme.dimens.contentPadding,
                                    top = YooTheme.dimens.itemSpacing,
                                    end = YooTheme.dimens.contentPadding
                                ),
                            color = YooTheme.colors.text.secondary,
                            textAlign = TextAlign.Center,
                            style = YooTheme.typography.body
                        )
                    }
                    // Only the two list subtypes add rows; any other content shows just the common
                    // image, title and description.
                    when (content) {
                        is PopupContent.TitleListContent -> {
                            drawTitleListContent(list = content.content)
                        }
                        is PopupContent.ListContent -> {
                            drawListContent(list = content.content)
                        }
                        else -> Unit
                    }
                    // The spacer matches the measured footer height so that the last content can
                    // scroll clear of the overlaid footer; when there is no footer, nothing here
                    // resets the state, so it keeps its previous value.
                    Spacer(
                        modifier = Modifier
                            .height(footerHeightState.value.dp)
                    )
                }
                content.hideText?.let {
                    // The footer is aligned to the bottom of the Box and overlays the content. Its
                    // top padding equals footerFadeHeight, and the gradient ends at that same
                    // height converted to pixels (dp × density). So the band above the button
                    // fades from transparent to the background, and everything below it is solid.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .onGloballyPositioned {
                                // The stored height includes the fade band, the bottom padding and
                                // the button, so the spacer above reserves all of it.
                                footerHeightState.value = it.size.height / density
                            }
                            .background(
                                brush = Brush.linearGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        YooTheme.colors.theme.background
                                    ),
                                    start = Offset(x = 0f, y = 0f),
                                    end = Offset(x = 0f, y = YooTheme.dimens.footerFadeHeight.value * density)
                                )
                            )
                            .padding(
                                start = YooTheme.dimens.contentPadding,
                                top = YooTheme.dimens.footerFadeHeight,
                                end = YooTheme.dimens.contentPadding,
                                bottom = YooTheme.dimens.contentPadding
                            )
                    ) {
                        // Unlike the header actions, this button calls only onBottomClick and does
                        // not call onDismiss, so the popup stays open unless the caller closes it.
                        PrimaryButton(
                            it,
                            Modifier.fillMaxWidth(),
                            onClick = onBottomClick
                        )
                    }
                }
            }
        }
    }
    // endregion
}
