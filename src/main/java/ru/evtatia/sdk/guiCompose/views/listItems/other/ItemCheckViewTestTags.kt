/*
 * Declares an empty internal object that has no members or behavior.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

internal object ItemCheckViewTestTags
