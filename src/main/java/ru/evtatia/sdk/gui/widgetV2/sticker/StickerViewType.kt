/*
 * Sticker kinds; their ordinals select drawables in StickerInverseView.
 */
package ru.evtatia.sdk.gui.widgetV2.sticker

enum class StickerViewType {
    CASHBACK,
    CREDIT,
    PERCENT,
    OFFER
}
