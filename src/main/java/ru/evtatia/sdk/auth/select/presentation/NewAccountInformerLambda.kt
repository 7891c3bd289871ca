/*
 * One top-level lambda instance that a lazy list reuses to render NewAccountInformer.
 */
package ru.evtatia.sdk.auth.select.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val NewAccountInformerLambda: @Composable LazyItemScope.() -> Unit = { NewAccountInformer() }
