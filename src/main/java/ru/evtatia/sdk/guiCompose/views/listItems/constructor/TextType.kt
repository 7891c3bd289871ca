/*
 * Chooses which of two styles a list item's text takes.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

enum class TextType {
    PRIMARY,
    SECONDARY
}
