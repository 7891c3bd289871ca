package ru.evtatia.sdk.guiCompose.theme.utils

import android.os.Build
import android.view.Window

/**
 * Takes an ARGB int. On API 35 and later it recolors the whole decor view background.
 */
@Suppress("DEPRECATION")
internal fun Window.setVersionedStatusBarColor(
    themeColor: Int,
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // API 35: color applied only in root decor view's background
        decorView.setBackgroundColor(themeColor)
    } else {
        // API < 35: color applied in window's status bar
        statusBarColor = themeColor
    }
}
