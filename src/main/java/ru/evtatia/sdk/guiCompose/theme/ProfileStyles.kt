/*
 * More names the account screens read the theme under: the larger titles and the secondary text colour.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

val YooTypography.title1: TextStyle get() = title
val YooTypography.title2: TextStyle get() = headline
val YooColors.textSecondary: Color get() = typeColors.secondary
