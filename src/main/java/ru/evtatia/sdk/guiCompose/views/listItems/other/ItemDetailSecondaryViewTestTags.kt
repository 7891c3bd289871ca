/*
 * Test tag strings that render attaches to the row, title, value and subvalue.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

internal object ItemDetailSecondaryViewTestTags {
    const val ROOT = "ItemDetailSecondaryView.root"
    const val TITLE = "ItemDetailSecondaryView.title"
    const val VALUE = "ItemDetailSecondaryView.value"
    const val SUB_VALUE = "ItemDetailSecondaryView.subvalue"
}
