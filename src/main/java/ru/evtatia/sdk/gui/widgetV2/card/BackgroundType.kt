package ru.evtatia.sdk.gui.widgetV2.card

/**
 * Defines shading mode for [CardDetailsView]
 */
enum class BackgroundType {
    /**
     * LIGHT selects the inverse text appearance for card texts. DARK selects the regular one.
     */
    DARK, LIGHT
}
