/*
 * Hosts Compose content inside a YooTheme built from an optional ComposeStyle. It keeps the
 * activity window's status bar and navigation bar colors and icon contrast in step with the
 * theme's tintBg color. fragmentComposeView wraps this in a ComposeView for use from View-based
 * screens.
 */
package ru.evtatia.sdk.guiCompose.theme.utils

import android.content.Context
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.core.view.WindowCompat
import ru.evtatia.sdk.guiCompose.theme.Palette
import ru.evtatia.sdk.guiCompose.theme.YooColors
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.style.ComposeStyle

@Composable
internal fun ActivityComposeView(
    style: ComposeStyle?,
    content: @Composable () -> Unit
) {
    // A null style gives the light theme with the default YooColors light and dark palette. A null
    // fontResources leaves fontFamily null.
    val isDarkTheme = style?.darkTheme ?: false
    val palette = style?.palette?.value ?: Palette(lightColors = YooColors.light, darkColors = YooColors.dark)
    YooTheme(
        palette = palette,
        darkTheme = isDarkTheme,
        fontFamily = style?.fontResources?.let {
            FontFamily(
                it.map { fontResource ->
                    Font(fontResource.resId, FontWeight(fontResource.weight))
                }
            )
        }
    ) {
        val activity = LocalActivity.current
        // Throws IllegalStateException when the composition has no activity or the activity has no
        // window.
        val window = checkNotNull(activity?.window)
        val themeColor = YooTheme.colors.themeColors.tintBg.toArgb()
        // The lambda is rebuilt only when the window, the color or the theme changes, and
        // SideEffect applies it after each successful composition. Light bar appearance, meaning
        // dark icons, is chosen only for the light theme.
        val updateWindowColors = remember(window, themeColor, isDarkTheme) {
            {
                @Suppress("DEPRECATION")
                window.setVersionedStatusBarColor(themeColor)
                window.navigationBarColor = themeColor
                with (WindowCompat.getInsetsController(window, window.decorView)) {
                    isAppearanceLightStatusBars = !isDarkTheme
                    isAppearanceLightNavigationBars = !isDarkTheme
                }
            }
        }
        SideEffect(updateWindowColors)
        content()
    }
}

fun fragmentComposeView(context: Context, style: ComposeStyle?, content: @Composable () -> Unit): ComposeView {
    return ComposeView(context).apply {
        // Disposes the composition when the view tree's lifecycle owner is destroyed rather than
        // when the view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ActivityComposeView(style = style, content = content)
        }
    }
}
