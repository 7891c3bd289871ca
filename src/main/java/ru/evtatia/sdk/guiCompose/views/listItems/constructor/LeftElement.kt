/*
 * Describes the element placed at the left of a list item: a painter, a text value or any
 * composable content. Each variant overrides the abstract badgePainter, so a badge can be read
 * without checking the variant. Image defaults to a rectangle shape, the other painter variants
 * and the primary and fade value variants default to a circle, while Value and Custom have no
 * shape.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType

sealed class LeftElement {
    /**
     * Null means the element has no badge.
     */
    abstract val badgePainter: Painter?

    data class Image(
        val painter: Painter,
        val iconShapeType: IconShapeType = IconShapeType.RECTANGLE,
        override val badgePainter: Painter? = null,
    ) : LeftElement()

    data class Vector(
        val painter: Painter,
        val iconShapeType: IconShapeType = IconShapeType.CIRCLE,
        override val badgePainter: Painter? = null,
    ) : LeftElement()

    /**
     * Holds the same fields as Vector, so only the class tells them apart.
     */
    data class VectorPrimary(
        val painter: Painter,
        val iconShapeType: IconShapeType = IconShapeType.CIRCLE,
        override val badgePainter: Painter? = null,
    ) : LeftElement()

    data class VectorFade(
        val painter: Painter,
        val iconShapeType: IconShapeType = IconShapeType.CIRCLE,
        override val badgePainter: Painter? = null,
    ) : LeftElement()

    data class ValuePrimary(
        val text: String,
        val iconShapeType: IconShapeType = IconShapeType.CIRCLE,
        override val badgePainter: Painter? = null,
    ) : LeftElement()

    data class ValueFade(
        val text: String,
        val iconShapeType: IconShapeType = IconShapeType.CIRCLE,
        override val badgePainter: Painter? = null,
    ) : LeftElement()

    /**
     * Unlike ValuePrimary and ValueFade, it carries no shape.
     */
    data class Value(
        val text: String,
        override val badgePainter: Painter? = null,
    ) : LeftElement()

    data class Custom(
        val content: @Composable () -> Unit,
        override val badgePainter: Painter? = null,
    ) : LeftElement()
}
