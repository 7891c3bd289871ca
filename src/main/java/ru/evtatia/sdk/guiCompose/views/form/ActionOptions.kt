package ru.evtatia.sdk.guiCompose.views.form

import androidx.compose.ui.graphics.painter.Painter

/** The action icon of a [TextInputView]: when it shows, its icon and what a tap does. */
class ActionOptions(
    val predicate: (() -> Boolean)? = null,
    val painter: Painter? = null,
    val onClick: (() -> Unit)? = null,
)
