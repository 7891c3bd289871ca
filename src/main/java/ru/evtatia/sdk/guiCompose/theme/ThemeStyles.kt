/*
 * Other names screens read the theme under: a spacing grid (xN_M is N.M steps of 2 dp), text styles
 * and the base colour scheme.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object DimenStyle {
    val x2_0: Dp = 4.dp
    val x6_0: Dp = 12.dp
    val x10_0: Dp = 20.dp
    val x12_0: Dp = 24.dp
}

class TextStyles(typography: YooTypography) {
    val titleLarge: TextStyle = typography.title
    val body: TextStyle = typography.body
}

class ColorScheme(val base: Base) {
    class Base(val primary: Color)
}

val YooTheme.dimenStyle: DimenStyle get() = DimenStyle

val YooTheme.textStyle: TextStyles
    @Composable @ReadOnlyComposable get() = TextStyles(typography)

val YooTheme.colorScheme: ColorScheme
    @Composable @ReadOnlyComposable get() = ColorScheme(ColorScheme.Base(colors.themeColors.primary))
