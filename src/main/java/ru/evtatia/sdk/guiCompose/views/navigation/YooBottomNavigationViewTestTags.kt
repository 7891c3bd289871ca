/*
 * Tag strings that tests use to find navigation items and their labels.
 */
package ru.evtatia.sdk.guiCompose.views.navigation

object YooBottomNavigationViewTestTags {
    internal const val item = "YooBottomNavigationView.item"
    internal const val itemText = "YooBottomNavigationView.itemText"
}
