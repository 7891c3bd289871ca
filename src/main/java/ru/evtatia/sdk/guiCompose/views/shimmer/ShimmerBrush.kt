/*
 * Builds an animated diagonal gradient brush that sweeps a faint light band across an element. An
 * infinite transition drives progress from 0 to 1 every 1250 ms, and that progress sets where the
 * band starts horizontally.
 */
package ru.evtatia.sdk.guiCompose.views.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.unit.IntSize
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

private const val sweepAngle = 20f
private const val shimmerSize = 400f

/**
 * The gradient vector is 400 px long at 20°, about 375.9 px right and 136.8 px down.
 */
private val sizeX = cos(Math.toRadians(sweepAngle.toDouble())).toFloat() * shimmerSize
private val sizeY = sin(Math.toRadians(sweepAngle.toDouble())).toFloat() * shimmerSize

@Composable
internal fun shimmerBrush(size: IntSize): Brush {
    val shimmerColors = listOf(
        YooTheme.colors.background.shimmer,
        Color.White.copy(alpha = 0.2f),
        YooTheme.colors.background.shimmer
    )

    val infiniteTransition = rememberInfiniteTransition()

    val translateAnimation = infiniteTransition
        .animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1250, easing = LinearEasing),
            )
        )

    // Four widths plus the 20° slant over the height, e.g. width 100, height 50 gives 400 +
    // 0.364·50 ≈ 418.2.
    val sweepDistance = (size.width * 4) + (tan(Math.toRadians(sweepAngle.toDouble())).toFloat() * size.height)
    // At progress 0 the band starts at -400, fully left; at 1 it reaches sweepDistance; at 0.5
    // with the numbers above, -200 + 209.1 ≈ 9.1.
    val translateOffsetX = shimmerSize * (translateAnimation.value - 1) + sweepDistance * translateAnimation.value

    // Clamp extends the edge shimmer color beyond the band.
    return Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(x = translateOffsetX, y = 0f),
        end = Offset(x = translateOffsetX + sizeX, y = sizeY),
        tileMode = TileMode.Clamp
    )
}
