package ru.evtatia.sdk.guiCompose.views.chips

/**
 * UI tests use these tags to find parts of a chip.
 */
object ChipTestTags {

    /**
     * Tag of text chip layout
     * */
    const val Text = "Chip.text"
}
