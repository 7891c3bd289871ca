/*
 * Holds an image URL with optional colors; CardDetailsView reads only the colors.
 */
package ru.evtatia.sdk.gui.widgetV2.card

data class ImageModel(
    val url: String,
    val loadingPlaceholderColor: Int?,
    val textColor: Int?
)
