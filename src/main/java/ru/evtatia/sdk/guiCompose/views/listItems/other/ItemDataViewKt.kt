/*
 * Exposes a Float MutableState's value as itemValue, and writes go straight into the state, so any
 * composable reading it recomposes.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.runtime.MutableState

internal var MutableState<Float>.itemValue: Float
    get() = value
    set(value) {
        this.value = value
    }
