/*
 * A composable getter, so it reads the theme's primary background only inside composition.
 */
package ru.evtatia.sdk.auth.acceptTerms.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/** The sign-in screens' background colour. */
val YooTheme.ScreenBackground: Color
    @Composable get() = colors.background.primary
