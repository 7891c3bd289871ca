/*
 * Holds one bottom navigation tab: label, icon drawable, destination route, badge flag.
 */
package ru.evtatia.sdk.guiCompose.views.navigation

import androidx.annotation.DrawableRes

data class BottomNavItem(
    val text: String,
    @DrawableRes val imageId: Int,
    val route: String,
    val hasBadge: Boolean = false,
)
