/*
 * Paints a shimmer background clipped to a shape, sizing the brush from the element's measured
 * size.
 */
package ru.evtatia.sdk.guiCompose.views.shimmer

import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

/**
 * Фон с шиммером, размер кисти берётся из размера элемента
 */
internal fun Modifier.shimmerBackground(shape: Shape): Modifier = composed {
    // Starts at zero, so the first frame uses a zero sweep until onSizeChanged reports and the
    // state change recomposes.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val brush = shimmerBrush(size)

    onSizeChanged { size = it }.background(brush = brush, shape = shape)
}
