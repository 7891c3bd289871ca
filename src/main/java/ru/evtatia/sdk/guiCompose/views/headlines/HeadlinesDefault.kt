/*
 * Provides a public headline composable that passes the caller's text, modifier and line limit to
 * Headline, together with the theme's secondary text color and headline typography.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * maxLines defaults to Int.MAX_VALUE. The same horizontal spacing value fills both of the last two
 * spacing arguments.
 */
@Composable
fun HeadlineSecondaryView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE
) = Headline(
    text,
    modifier,
    maxLines,
    YooTheme.colors.text.secondary,
    YooTheme.typography.headline,
    YooTheme.dimens.verticalSpacing,
    YooTheme.dimens.horizontalSpacing,
    YooTheme.dimens.horizontalSpacing,
)
