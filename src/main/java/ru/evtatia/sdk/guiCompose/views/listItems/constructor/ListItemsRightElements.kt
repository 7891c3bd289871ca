/*
 * Draws the trailing element of a list item: the public View extension picks a private composable
 * for each RightElement subtype and passes on the caller's modifier and enabled flag. Bonus,
 * Detail, Icon and Link dim themselves to 0.3 alpha when disabled. Action emits nothing when
 * disabled, and Tag leaves the disabled look to TagButton. Missing colours fall back to YooTheme
 * colours, and sizes and spacing come from YooTheme.dimens.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource

import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.CircleNoticeBadgeShape
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.tags.TagButton
import ru.evtatia.sdk.guiCompose.views.tags.TagButtonType
import ru.evtatia.sdk.guiCompose.views.util.clipIfNeeded

/**
 * Tint of the bonus icon, drawn over the gradient.
 */
private val colorWhite = Color(0xFFFFFFFF)
/**
 * First stop of the bonus background gradient.
 */
private val colorGradientStart = Color(0xFF7C51FE)
/**
 * Last stop of the bonus background gradient.
 */
private val colorGradientEnd = Color(0xFF72C6FF)

/**
 * Компонент для отображения [RightElement.Action]
 */
@Composable
private fun ActionRightElement(
    modifier: Modifier,
    enabled: Boolean
) {
    // When disabled nothing is emitted, so the action takes no space, while the other variants
    // stay in place.
    if (enabled) {
        Box(
            modifier = modifier.height(YooTheme.dimens.actionIconSize),
            contentAlignment = Alignment.Center
        ) {
            // Tinted with the theme accent; with a null content description, accessibility
            // services announce nothing for it.
            Icon(
                painter = painterResource(R.drawable.d),
                contentDescription = null,
                tint = YooTheme.colors.accent
            )
        }
    }
}

/**
 * Компонент для отображения [RightElement.Bonus]
 */
@Composable
private fun BonusRightElement(
    modifier: Modifier,
    enabled: Boolean
) {
    // Gradient offsets are in pixels, so the 62 by 24 reference is scaled by density. At density
    // 2, w = 124 and h = 48, so the gradient runs from (6.94, 0) to (152.52, 75.84), ending
    // outside a 62 by 24 dp area.
    val w = LocalDensity.current.density * 62
    val h = LocalDensity.current.density * 24
    // Alpha comes before background in the chain, so dimming applies to both the gradient and the
    // white icon.
    Icon(
        painter = painterResource(R.drawable.c),
        contentDescription = null,
        modifier = modifier
            .alpha(
                if (enabled) 1f else .3f
            )
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(colorGradientStart, colorGradientEnd),
                    start = Offset(w * .056f, 0F),
                    end = Offset(w * 1.23f, h * 1.58f)
                ),
                shape = RoundedCornerShape(YooTheme.dimens.radius)
            ),
        tint = colorWhite
    )
}

/**
 * Компонент для отображения [RightElement.Detail]
 */
@Composable
private fun DetailRightElement(
    value: String,
    subvalue: String?,
    modifier: Modifier,
    enabled: Boolean
) {
    // Alpha on the Column dims value and subvalue together. spacedBy only puts gaps between
    // children, so a lone value gets no extra space.
    Column(
        modifier = modifier.alpha(
            if (enabled) 1f else .3f
        ),
        verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        ListItemsCommon(value)
        // A null subvalue drops the second line entirely.
        subvalue?.let {
            ListItemsCommonSubtext(it)
        }
    }
}

/**
 * Компонент для отображения [RightElement.Icon]
 */
@Composable
private fun IconRightElement(
    painter: Painter,
    color: Color?,
    modifier: Modifier,
    badgePainter: Painter?,
    enabled: Boolean
) {
    // The box fixes the icon at the theme icon size, and the main icon fills it.
    Box(
        modifier = modifier
            .size(YooTheme.dimens.iconSize)
            .alpha(
                if (enabled) 1f else .3f
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The main icon is clipped with CircleNoticeBadgeShape only when a badge will be drawn,
        // because needToClip follows badgePainter being non-null. A null colour falls back to the
        // theme accent.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clipIfNeeded(
                    needToClip = badgePainter != null,
                    CircleNoticeBadgeShape
                ),
            tint = color ?: YooTheme.colors.accent
        )
        // Declared after the main icon, so the badge draws on top in the top-end corner, clipped
        // to a circle.
        badgePainter?.let {
            Icon(
                painter = badgePainter,
                contentDescription = null,
                modifier = Modifier
                    .size(YooTheme.dimens.badgeSize)
                    .align(Alignment.TopEnd)
                    .clip(CircleShape),
                tint = YooTheme.colors.badge,
            )
        }
    }
}

/**
 * Компонент для отображения [RightElement.Link]
 */
@Composable
private fun LinkRightElement(
    value: String,
    valueColor: Color?,
    modifier: Modifier,
    enabled: Boolean
) {
    // A null valueColor falls back to the theme link colour.
    ListItemsCommon(
        text = value,
        modifier = modifier.alpha(
            if (enabled) 1f else .3f
        ),
        color = valueColor ?: YooTheme.colors.link
    )
}

/**
 * Компонент для отображения [RightElement.Tag]
 */
@Composable
private fun TagRightElement(
    value: String,
    modifier: Modifier,
    enabled: Boolean,
    tagButtonType: TagButtonType
) {
    // The box pins the tag to the top-start of the space the modifier gives. Alpha is not applied
    // here because TagButton receives enabled itself.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        TagButton(text = value, enabled = enabled, type = tagButtonType)
    }
}

/**
 * Функция для отображения соответствующего [RightElement]
 */
@Composable
fun RightElement.View(
    modifier: Modifier,
    enabled: Boolean
) {
    // For Tag, the row flag and the tag's own flag are combined. For example, a row enabled with a
    // tag whose enabled is false gives TagButton false. Icon passes its tint on as the colour.
    when (this) {
        is RightElement.Detail -> DetailRightElement(
            value,
            subvalue,
            modifier,
            enabled
        )

        is RightElement.Link -> LinkRightElement(
            value,
            valueColor,
            modifier,
            enabled
        )

        is RightElement.Tag -> TagRightElement(
            value,
            modifier,
            enabled && this.enabled,
            tagButtonType
        )

        is RightElement.Icon -> IconRightElement(
            painter,
            tint,
            modifier,
            badgePainter,
            enabled
        )

        is RightElement.Action -> ActionRightElement(modifier, enabled)

        is RightElement.Bonus -> BonusRightElement(modifier, enabled)
    }
}
