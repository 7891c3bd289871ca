/*
 * Reads and writes the Float held by a MutableState under two pairs of public names, each
 * delegating to a private helper. The offset and bar-width accessors work the same way and differ
 * only in name.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.runtime.MutableState

private fun MutableState<Float>.writeOffset(value: Float) {
    this.value = value
}

private fun MutableState<Float>.readOffset(): Float {
    return this.value
}

private fun MutableState<Float>.writeBarWidth(value: Float) {
    this.value = value
}

private fun MutableState<Float>.readBarWidth(): Float {
    return this.value
}

fun MutableState<Float>.updateOffset(value: Float) {
    writeOffset(value)
}

fun MutableState<Float>.offset(): Float {
    return readOffset()
}

fun MutableState<Float>.updateBarWidth(value: Float) {
    writeBarWidth(value)
}

fun MutableState<Float>.barWidth(): Float {
    return readBarWidth()
}
