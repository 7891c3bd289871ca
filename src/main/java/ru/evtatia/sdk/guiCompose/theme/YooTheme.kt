/*
 * Provides the theme to Compose. The file defines the size and text-style holders, the static
 * composition locals, the YooTheme accessor object and the composable that installs a palette. The
 * composable picks the light or dark colours and provides them through the locals, together with
 * default sizes and a typography built on the given font. It then wraps the content in a
 * MaterialTheme whose primary, background, surface and error colours come from the same set.
 * Screens read YooTheme.colors, dimens and typography, which return the nearest provided value, or
 * the defaults when no YooTheme is above them.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Sizes used by the components, chosen once. */
@Immutable
class YooDimens(
    val spoonful: Dp = 4.dp,
    val spaceXS: Dp = 4.dp,
    val spaceS: Dp = 8.dp,
    val normal: Dp = 8.dp,
    val verticalSpacing: Dp = 12.dp,
    val spaceM: Dp = 16.dp,
    val horizontalSpacing: Dp = 16.dp,
    val spaceL: Dp = 24.dp,
    val large: Dp = 24.dp,
    val buttonHeight: Dp = 48.dp,
    val buttonCorner: Dp = 12.dp,
    val topBarHeight: Dp = 56.dp,
    val progressSize: Dp = 24.dp,
    val progressStrokeWidth: Dp = 2.dp,
    val spacing: Dp = 16.dp,
    val smallSpacing: Dp = 8.dp,
    val itemMinHeight: Dp = 56.dp,
    val imageSize: Dp = 40.dp,
    val serviceIconSize: Dp = 24.dp,
    val serviceIconOffset: Dp = 16.dp,
    val bottomPadding: Dp = 24.dp,
    val spacing4: Dp = 4.dp,
    val spacing8: Dp = 8.dp,
    val spacing16: Dp = 16.dp,
    val spacing24: Dp = 24.dp,
)

/** Text styles used by the components, chosen once. */
@Immutable
class YooTypography(fontFamily: FontFamily = FontFamily.Default) {
    /**
     * Every style uses the one font family passed in, and each size comes with its own line
     * height: title, for example, is 28 sp on 34 sp lines.
     */
    val title = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 28.sp, lineHeight = 34.sp)
    val headline = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.SemiBold, fontSize = 20.sp, lineHeight = 26.sp)
    val body = TextStyle(fontFamily = fontFamily, fontSize = 16.sp, lineHeight = 22.sp)
    val thumbnail = TextStyle(fontFamily = fontFamily, fontSize = 18.sp, lineHeight = 24.sp)
    val button = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Medium, fontSize = 16.sp, lineHeight = 20.sp)
    val subhead = TextStyle(fontFamily = fontFamily, fontSize = 14.sp, lineHeight = 20.sp)
    val caption = TextStyle(fontFamily = fontFamily, fontSize = 12.sp, lineHeight = 16.sp)
    val caption2 = TextStyle(fontFamily = fontFamily, fontSize = 11.sp, lineHeight = 14.sp)
}

/**
 * These are static locals, so providing a new value recomposes the whole subtree under the
 * provider. Their defaults are the light colours, default sizes and the default font.
 */
private val LocalYooColors = staticCompositionLocalOf { YooColors.light }
private val LocalYooDimens = staticCompositionLocalOf { YooDimens() }
private val LocalYooTypography = staticCompositionLocalOf { YooTypography() }

/** The current theme's colours, sizes and text styles. */
object YooTheme {
    /**
     * Each getter is a read-only composable, so it can only be read during composition.
     */
    val colors: YooColors
        @Composable @ReadOnlyComposable get() = LocalYooColors.current
    val dimens: YooDimens
        @Composable @ReadOnlyComposable get() = LocalYooDimens.current
    val typography: YooTypography
        @Composable @ReadOnlyComposable get() = LocalYooTypography.current
    /**
     * typographies returns the same instance as typography.
     */
    val typographies: YooTypography
        @Composable @ReadOnlyComposable get() = LocalYooTypography.current
}

/** Applies a palette's light or dark colours and the font family to [content]. */
@Composable
fun YooTheme(
    palette: Palette = Palette(YooColors.light, YooColors.dark),
    darkTheme: Boolean = isSystemInDarkTheme(),
    fontFamily: FontFamily? = null,
    content: @Composable () -> Unit,
) {
    // darkTheme follows the system setting unless a value is passed. The chosen set feeds both the
    // locals and the Material colours, so Material components match the theme.
    val colors = if (darkTheme) palette.darkColors else palette.lightColors
    val materialColors = if (darkTheme) {
        darkColors(primary = colors.themeColors.primary, background = colors.backgroundColors.bgPrimary,
            surface = colors.backgroundColors.bgPop, error = colors.typeColors.alert)
    } else {
        lightColors(primary = colors.themeColors.primary, background = colors.backgroundColors.bgPrimary,
            surface = colors.backgroundColors.bgPop, error = colors.typeColors.alert)
    }
    // YooDimens and YooTypography are built anew on every recomposition, and a null fontFamily
    // falls back to the default family.
    CompositionLocalProvider(
        LocalYooColors provides colors,
        LocalYooDimens provides YooDimens(),
        LocalYooTypography provides YooTypography(fontFamily ?: FontFamily.Default),
    ) {
        // MaterialTheme sits inside the provider, so the content sees both the Yoo locals and the
        // Material colours.
        MaterialTheme(colors = materialColors, content = content)
    }
}
