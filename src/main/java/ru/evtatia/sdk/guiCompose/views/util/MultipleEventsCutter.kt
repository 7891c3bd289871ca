package ru.evtatia.sdk.guiCompose.views.util

/**
 * used for prevent cases, when user clicks several times on the same component
 */
class MultipleEventsCutter(
    /**
     * debounce time between clicks, milliseconds
     */
    private val minInterval: Long = 500,
)
