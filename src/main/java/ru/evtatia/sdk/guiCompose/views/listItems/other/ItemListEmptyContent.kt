/*
 * Supplies composable slot content that emits nothing when invoked.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.runtime.Composable

internal object ItemListEmptyContent {
    @Composable
    operator fun invoke() { }
}
