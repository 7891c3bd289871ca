/*
 * Defines the theme's colour sets. Three raw groups (text, background and tint-based) are combined
 * in YooColors, along with a light instance, a dark instance and a Palette that pairs them.
 * Components read either the groups directly or narrower views that YooColors derives from them,
 * and those views are rebuilt on every read. Both instances share one tint and derive its faded
 * and ghost shades from it. They differ in their text and background values and in which button
 * and icon sets they use.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import ru.evtatia.sdk.guiCompose.theme.colors.ButtonColors
import ru.evtatia.sdk.guiCompose.theme.colors.IconColors

/** The lighter shade of a colour: the colour at 50 % over white. */
fun Color.fadeOf(): Color = copy(alpha = 0.5f).compositeOver(Color.White)

/**
 * Text colours by role. In both instances, secondaryInverse and ghostInverse are the inverse
 * colour's shade at lower alpha.
 */
@Immutable
data class TypeColors(
    val primary: Color,
    val secondary: Color,
    val ghost: Color,
    val inverse: Color,
    val secondaryInverse: Color,
    val ghostInverse: Color,
    val success: Color,
    val alert: Color,
    val black: Color,
    val disable: Color,
)

/**
 * Each Hover and Press entry sits beside the base background it varies.
 */
@Immutable
data class BackgroundColors(
    val bgAlways: Color,
    val bgCam: Color,
    val bgGhost: Color,
    val bgGhostHover: Color,
    val bgGhostPress: Color,
    val bgHover: Color,
    val bgInverse: Color,
    val bgPop: Color,
    val bgPress: Color,
    val bgPrimary: Color,
    val bgPrimaryHover: Color,
    val bgPrimaryPress: Color,
    val bgPrimaryTint: Color,
    val bgSecondary: Color,
    val bgSecondaryHover: Color,
    val bgSecondaryPress: Color,
)

/**
 * Tint-based colours, plus the button and icon sets that each instance picks.
 */
@Immutable
data class ThemeColors(
    val primary: Color,
    val secondary: Color,
    val ghost: Color,
    val tintBg: Color,
    val success: Color,
    val alert: Color,
    val black: Color,
    val button: ButtonColors,
    val icon: IconColors,
)

/** One theme's colours, and the groups the components read them through. */
@Immutable
data class YooColors(
    val typeColors: TypeColors,
    val backgroundColors: BackgroundColors,
    val themeColors: ThemeColors,
) {
    // These view classes hold no colours of their own; the getters below fill them from the groups
    // each time they are read.
    class Theme(val tint: Color, val tintBg: Color)
    class Text(val primary: Color, val secondary: Color, val tertiary: Color, val inverse: Color)
    class Status(val error: Color, val inactive: Color)
    class Background(val primary: Color, val surface: Color, val inverse: Color)

    // Both theme and accent return the tint. theme pairs it with tintBg, which equals bgPrimary in
    // both instances.
    val theme get() = Theme(themeColors.primary, themeColors.tintBg)
    val accent get() = themeColors.primary
    // tertiary maps to the ghost text colour.
    val text get() = Text(typeColors.primary, typeColors.secondary, typeColors.ghost, typeColors.inverse)
    // error reads the alert colour and inactive reads the disable colour.
    val status get() = Status(typeColors.alert, typeColors.disable)
    // surface is bgPop, the same colour that YooTheme gives Material as its surface and that the
    // alert dialog uses as its background.
    val background get() = Background(backgroundColors.bgPrimary, backgroundColors.bgPop, backgroundColors.bgInverse)

    companion object {
        // The one tint both instances share. secondary is its fadeOf shade, and ghost is the same
        // tint at 15 % alpha.
        private val tint = Color(0xFF8B3FFD)

        // The light set is also the default that LocalYooColors falls back to when no YooTheme is
        // above the caller.
        val light = YooColors(
            TypeColors(
                primary = Color(0xFF1F1F1F), secondary = Color(0xFF6B6B6B), ghost = Color(0xFFA3A3A3),
                inverse = Color.White, secondaryInverse = Color(0xB3FFFFFF), ghostInverse = Color(0x66FFFFFF),
                success = Color(0xFF1E9E4A), alert = Color(0xFFD8283C), black = Color.Black, disable = Color(0xFFBDBDBD),
            ),
            BackgroundColors(
                bgAlways = Color.White, bgCam = Color.Black, bgGhost = Color(0x0F000000), bgGhostHover = Color(0x14000000),
                bgGhostPress = Color(0x1F000000), bgHover = Color(0xFFF2F2F2), bgInverse = Color(0xFF1F1F1F),
                bgPop = Color.White, bgPress = Color(0xFFE6E6E6), bgPrimary = Color.White,
                bgPrimaryHover = Color(0xFFF7F7F7), bgPrimaryPress = Color(0xFFEEEEEE), bgPrimaryTint = Color(0xFFF3ECFF),
                bgSecondary = Color(0xFFF5F5F5), bgSecondaryHover = Color(0xFFEDEDED), bgSecondaryPress = Color(0xFFE3E3E3),
            ),
            ThemeColors(
                primary = tint, secondary = tint.fadeOf(), ghost = tint.copy(alpha = 0.15f), tintBg = Color.White,
                success = Color(0xFF1E9E4A), alert = Color(0xFFD8283C), black = Color.Black,
                button = ButtonColors.primary, icon = IconColors.primary,
            ),
        )

        // The dark set keeps the same structure and tint but has its own text and background
        // values, and it uses the secondary button and icon sets instead of the primary ones.
        val dark = YooColors(
            TypeColors(
                primary = Color(0xFFF2F2F2), secondary = Color(0xFFA8A8A8), ghost = Color(0xFF6E6E6E),
                inverse = Color(0xFF1F1F1F), secondaryInverse = Color(0xB31F1F1F), ghostInverse = Color(0x661F1F1F),
                success = Color(0xFF3CC26B), alert = Color(0xFFFF5A6A), black = Color.Black, disable = Color(0xFF5C5C5C),
            ),
            BackgroundColors(
                bgAlways = Color.White, bgCam = Color.Black, bgGhost = Color(0x14FFFFFF), bgGhostHover = Color(0x1FFFFFFF),
                bgGhostPress = Color(0x29FFFFFF), bgHover = Color(0xFF2A2A2A), bgInverse = Color(0xFFF2F2F2),
                bgPop = Color(0xFF262626), bgPress = Color(0xFF333333), bgPrimary = Color(0xFF121212),
                bgPrimaryHover = Color(0xFF1C1C1C), bgPrimaryPress = Color(0xFF242424), bgPrimaryTint = Color(0xFF2B1F40),
                bgSecondary = Color(0xFF1E1E1E), bgSecondaryHover = Color(0xFF262626), bgSecondaryPress = Color(0xFF2E2E2E),
            ),
            ThemeColors(
                primary = tint, secondary = tint.fadeOf(), ghost = tint.copy(alpha = 0.15f), tintBg = Color(0xFF121212),
                success = Color(0xFF3CC26B), alert = Color(0xFFFF5A6A), black = Color.Black,
                button = ButtonColors.secondary, icon = IconColors.secondary,
            ),
        )
    }
}

/** Light and dark colours of one palette. */
@Immutable
data class Palette(val lightColors: YooColors, val darkColors: YooColors)
