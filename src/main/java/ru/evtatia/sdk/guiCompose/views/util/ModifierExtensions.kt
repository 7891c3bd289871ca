package ru.evtatia.sdk.guiCompose.views.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

/**
 * Clip modifier with given shape if flag 'needed' is provided
 *
 * @param needed flag that indicates should we apply clip or not
 * @param shape specified shape
 */
@Composable
internal fun Modifier.clipIfNeeded(
    needed: Boolean,
    shape: Shape,
) = when (needed) {
    // With needed false the receiver comes back unchanged, so no clip joins the chain.
    false -> this
    true -> this.clip(shape = shape)
}
