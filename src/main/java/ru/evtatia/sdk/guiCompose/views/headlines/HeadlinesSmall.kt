/*
 * Reads headline action widths; both helpers return the state's current float unchanged.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.runtime.MutableFloatState

internal fun MutableFloatState.primaryWidth(): Float = floatValue

internal fun MutableFloatState.inverseWidth(): Float = floatValue
