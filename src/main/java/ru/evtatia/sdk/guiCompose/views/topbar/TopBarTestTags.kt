package ru.evtatia.sdk.guiCompose.views.topbar

/**
 * The tags of elements on the top bar container
 */
object TopBarTestTags {
    const val NAVIGATION = "TopBar.navigation"
}
