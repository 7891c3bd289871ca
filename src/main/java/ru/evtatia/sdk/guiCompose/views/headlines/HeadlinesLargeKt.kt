/*
 * Public entry points for large headline text. Both pass their arguments to the shared Headline
 * composable with the same colour and horizontal padding, and differ only in typography and
 * vertical padding from the theme.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Primary variant using the headline1 style with the primary large top and bottom padding. The
 * default maxLines of Int.MAX_VALUE puts no practical cap on lines.
 */
@Composable
public fun HeadlinePrimaryLargeView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE
) {
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        color = YooTheme.colors.primaryText.constant,
        typography = YooTheme.typographies.headline1,
        topPadding = YooTheme.dimens.headlinePrimaryLargeTopPadding,
        bottomPadding = YooTheme.dimens.headlinePrimaryLargeBottomPadding,
        horizontalPadding = YooTheme.dimens.headlineHorizontalPadding
    )
}

/**
 * Secondary variant using the smaller-ranked headline2 style with the secondary large padding.
 * Otherwise it matches the primary view, so changing shared colour or horizontal padding must be
 * done in both.
 */
@Composable
public fun HeadlineSecondaryLargeView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE
) {
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        color = YooTheme.colors.primaryText.constant,
        typography = YooTheme.typographies.headline2,
        topPadding = YooTheme.dimens.headlineSecondaryLargeTopPadding,
        bottomPadding = YooTheme.dimens.headlineSecondaryLargeBottomPadding,
        horizontalPadding = YooTheme.dimens.headlineHorizontalPadding
    )
}
