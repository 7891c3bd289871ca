/*
 * Lets a float state be read and written through width.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.runtime.MutableState

internal var MutableState<Float>.width: Float
    get() = value
    set(value) { this.value = value }
