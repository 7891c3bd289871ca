package ru.evtatia.sdk.guiCompose.views.icons

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Определяет форму фона иконки.
 *
 * Каждый тип преобразуется в [Shape] функцией [toShape],
 * чтобы использовать его в модификаторе фона.
 */
enum class IconShapeType {
    /** Иконка отображается на фоне в форме круга. */
    CIRCLE,

    /** Иконка отображается на фоне в форме прямоугольника со скруглёнными углами. */
    ROUNDED_CORNER,

    /** Иконка отображается на прямоугольном фоне без скруглений. */
    RECTANGLE
}

/**
 * Only ROUNDED_CORNER uses this. A 40.dp container keeps 20.dp of straight edge between its two
 * 10.dp corners.
 */
private val cornerRadius: Dp = 10.dp

/**
 * Возвращает Shape, соответствующий данному [IconShapeType].
 *
 * @return Shape, применимый в Modifier.background(...) или Modifier.clip(shape = ...).
 */
fun IconShapeType.toShape(): Shape = when (this) {
    // The when is exhaustive over the enum, so a new constant fails to compile until it is mapped
    // here.
    IconShapeType.CIRCLE -> CircleShape
    IconShapeType.ROUNDED_CORNER -> RoundedCornerShape(cornerRadius)
    IconShapeType.RECTANGLE -> RectangleShape
}
