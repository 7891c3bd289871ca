/*
 * Renders a clickable list row with a round image on the left, a single-line title, and a cluster
 * of overlapping round service logos on the right. The left image is loaded from the subtitle
 * string, and each service logo from its logoUrl. After the inner row is laid out, its measured
 * width feeds a remembered state that caps the logo cluster's width on the next composition. The
 * cap is half the row width, which keeps part of the row free for the title. When disabled, the
 * title and logos are dimmed and the click is turned off.
 */
package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import ru.evtatia.sdk.auth.api.account.model.Service
import ru.evtatia.sdk.auth.api.account.model.ServiceType
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * The disabled alpha dims only the title and the service logos. The left image keeps full opacity.
 * The width fraction sets how much of the inner row the logo cluster may take.
 */
const val disabledAlpha = 0.3F
const val rightElementWidthPercent = 0.5F

@Composable
fun ItemImageRoundIconServicesView(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String?,
    services: List<Service>,
    onClick: () -> Unit = { },
    enabled: Boolean = true
) {
    // Wraps the row so the ripple() indication below picks up the colored ripple style.
    RippleTheme(RippleType.Colored) {
        Row(
            modifier = modifier
                .testTag("ListItem.root")
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onClick,
                    enabled = enabled
                )
                .padding(start = YooTheme.dimens.spacing)
                .heightIn(min = YooTheme.dimens.itemMinHeight),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The subtitle is passed as the image model, so a null subtitle gives the left image
            // no model.
            LeftImage(subtitle)

            // The density is read here so the pixel width can be converted to dp by hand inside
            // the layout callback.
            val density = LocalDensity.current.density
            // Ширина блока с сервисами
            val widthState = remember { mutableStateOf(Float.MAX_VALUE) }

            // The callback is keyed on density so a density change builds a new lambda with the
            // new value. The width state itself survives. For example, a row 600 px wide at
            // density 2 gives 600 * 0.5 / 2 = 150 dp. Until the first layout reports, the state
            // stays at Float.MAX_VALUE, so the cluster is not limited.
            val updater = remember(density) {
                { coordinates: LayoutCoordinates ->
                    widthState.value = coordinates.size.width * rightElementWidthPercent / density
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = YooTheme.dimens.itemMinHeight)
            ) {
                // This row uses fillMaxWidth, so its measured width does not depend on the cap it
                // feeds. That is why the width update settles after one pass instead of looping.
                Row(
                    modifier = Modifier
                        .padding(end = YooTheme.dimens.spacing)
                        .fillMaxWidth()
                        .onGloballyPositioned(updater)
                        .align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Row measures the unweighted logo box first. The weighted title then gets
                    // whatever width is left and ellipsizes to fit it.
                    Text(
                        text = title,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        modifier = Modifier
                            .weight(1f)
                            .alpha(if (enabled) 1f else disabledAlpha),
                        color = YooTheme.colors.text.primary,
                        style = YooTheme.typography.body
                    )

                    Box(
                        modifier = Modifier
                            .height(YooTheme.dimens.imageSize)
                            .alpha(if (enabled) 1f else disabledAlpha)
                            .widthIn(max = widthState.value.dp)
                            .padding(start = YooTheme.dimens.smallSpacing)
                            .align(Alignment.Top),
                        contentAlignment = Alignment.Center
                    ) {
                        // Reversing the list and padding each index more at the end pushes each
                        // later image further toward the start. Box draws later children on top,
                        // so the list's first service is drawn last and sits above the others.
                        services.reversed().forEachIndexed { index, service ->
                            AsyncImage(
                                model = service.logoUrl,
                                contentScale = ContentScale.Crop,
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(end = YooTheme.dimens.serviceIconOffset * index)
                                    .size(YooTheme.dimens.serviceIconSize)
                                    .clip(CircleShape)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Design-time preview with two identical sample services and no subtitle.
 */
@Preview
@Composable
private fun ItemImageRoundIconServicesPreview() {
    ItemImageRoundIconServicesView(
        title = "user@mail.example",
        subtitle = null,
        services = listOf(
            Service(ServiceType.WALLET, "dsd", "https://random.imagecdn.app/200/200"),
            Service(ServiceType.WALLET, "dsd", "https://random.imagecdn.app/200/200")
        ),
        onClick = { }
    )
}

/**
 * Fixed-size circular slot, top-aligned in the row, with end spacing before the title area.
 */
@Composable
private fun RowScope.LeftImage(logoUrl: String?) {
    val spacingEndFromIcon = YooTheme.dimens.spacing
    Box(
        modifier = Modifier
            .padding(
                top = YooTheme.dimens.smallSpacing,
                end = spacingEndFromIcon,
                bottom = YooTheme.dimens.smallSpacing
            )
            .size(YooTheme.dimens.imageSize)
            .clip(CircleShape)
            .align(Alignment.Top)
    ) {
        // The content slot draws only the loaded image content, with no separate loading or error
        // composable.
        SubcomposeAsyncImage(model = logoUrl, contentDescription = null) {
            SubcomposeAsyncImageContent()
        }
    }
}
