/*
 * Declares two chip style names; no behavior is attached to them here.
 */
package ru.evtatia.sdk.guiCompose.views.chips

enum class ChipIconViewStyle {
    InverseTint,
    InverseDark
}
