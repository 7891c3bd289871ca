package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/** How a component's ripple is coloured: in the theme's tint, or in the content colour. */
enum class RippleType { Colored, Default }

/** Gives the ripples of [content] the colour of [rippleType]. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RippleTheme(rippleType: RippleType, content: @Composable () -> Unit) {
    val configuration = when (rippleType) {
        RippleType.Colored -> RippleConfiguration(color = YooTheme.colors.themeColors.primary)
        RippleType.Default -> RippleConfiguration()
    }
    CompositionLocalProvider(LocalRippleConfiguration provides configuration, content = content)
}

@Composable
@JvmName("rippleThemeOf")
fun RippleType.RippleTheme(content: @Composable () -> Unit) = RippleTheme(this, content)
