/*
 * An empty object that declares no tag constants at all.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

internal object ItemListViewTestTags
