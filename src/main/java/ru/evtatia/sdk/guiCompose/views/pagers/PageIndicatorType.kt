package ru.evtatia.sdk.guiCompose.views.pagers

/**
 * Индикатор текущей страницы пейджера
 *
 */
public enum class PageIndicatorType {

    /**
     * Базовый индикатор.
     */
    DEFAULT,

    /**
     * Инверсный индикатор.
     */
    INVERSE
}
