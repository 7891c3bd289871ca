/*
 * Icon view kinds, matched by ordinal against ShoppingCardSmall's integer attribute, so their
 * order matters.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

internal enum class ShoppingCardSmallIconViewType {
    PRIMARY,
    VECTOR,
}
