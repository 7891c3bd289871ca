/*
 * Models popup dialog content as a sealed family. Three variants share an optional image, title,
 * description and two button labels. Two of them add a nullable list of rows whose click callbacks
 * receive an Int.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.ui.graphics.painter.Painter

/**
 * Because the interface is sealed, a when over its subtypes can be exhaustive without an else
 * branch.
 */
internal sealed interface PopupContent {

    val image: Painter?
    val title: String?
    val description: String?
    val actionText: String?
    val hideText: String?

    data class PromoContent(
        override val image: Painter? = null,
        override val title: String? = null,
        override val description: String? = null,
        override val actionText: String? = null,
        override val hideText: String? = null,
    ) : PopupContent

    data class ListContent(
        override val image: Painter? = null,
        override val title: String? = null,
        override val description: String? = null,
        override val actionText: String? = null,
        override val hideText: String? = null,
        val content: List<ListItem>? = null,
    ) : PopupContent

    /**
     * This is not a PopupContent itself; it serves only as the row type of ListContent.
     */
    data class ListItem(
        val value: CharSequence,
        val onClick: ((Int) -> Unit)? = null,
    )

    data class TitleListContent(
        override val image: Painter? = null,
        override val title: String? = null,
        override val description: String? = null,
        override val actionText: String? = null,
        override val hideText: String? = null,
        val content: List<TitleListItem>? = null,
    ) : PopupContent

    /**
     * The image is required here, unlike the nullable image of the popup variants.
     */
    data class TitleListItem(
        val image: Painter,
        val title: CharSequence,
        val onTitleClick: ((Int) -> Unit)? = null,
        val subtitle: CharSequence? = null,
        val onSubtitleClick: ((Int) -> Unit)? = null,
    )
}
