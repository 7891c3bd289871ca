package ru.evtatia.sdk.guiCompose.views.listItems.constructor

/**
 * Sealed, so a when over it can be exhaustive. Large differs from Default only by its required
 * subtitle. Per the docs, htmlTextEnabled concerns the title only.
 */
sealed class ContentElement {

    /**
     * @param title Основной заголовок.
     * @param titleType Тип заголовка.
     * @param htmlTextEnabled Флаг того, что title имеет HTML разметку.
     */
    data class Default(
        val title: String,
        val titleType: TextType = TextType.PRIMARY,
        val htmlTextEnabled: Boolean = false,
    ) : ContentElement()

    /**
     * @param title Основной заголовок.
     * @param titleType Тип заголовка.
     * @param subtitle Подзаголовок.
     * @param htmlTextEnabled Флаг того, что title имеет HTML разметку.
     */
    data class Large(
        val title: String,
        val subtitle: String,
        val titleType: TextType = TextType.PRIMARY,
        val htmlTextEnabled: Boolean = false,
    ) : ContentElement()
}
