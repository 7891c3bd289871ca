/*
 * Lists four chip style names; no behavior is attached to them here.
 */
package ru.evtatia.sdk.guiCompose.views.chips

enum class ChipIconLargeViewStyle {
    Tint,

    FadeTint,

    InverseTint,

    InverseDark
}
