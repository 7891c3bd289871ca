/*
 * Compose side of the runtime: collect a stream (flow or channel) while composed, calling a
 * suspend handler per item, and turn a state stream into Compose State through a mapper.
 */
package ru.evtatia.sdk.marchcompose.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Composable
fun <T> Flow<T>.observe(handler: suspend (T) -> Unit) {
    val current = rememberUpdatedState(handler)
    LaunchedEffect(this) {
        collect { current.value(it) }
    }
}

@Composable
fun <T> ReceiveChannel<T>.observe(handler: suspend (T) -> Unit) {
    val current = rememberUpdatedState(handler)
    LaunchedEffect(this) {
        for (item in this@observe) current.value(item)
    }
}

@Composable
@JvmName("observeOf")
fun <T> observe(data: Flow<T>, handler: suspend (T) -> Unit) = data.observe(handler)

@Composable
fun <S, U> Flow<S>.observeAsState(initial: U, mapper: (S) -> U): State<U> {
    val current = rememberUpdatedState(mapper)
    val mapped = remember(this) { map { current.value(it) } }
    return mapped.collectAsState(initial)
}

@Composable
@JvmName("observeAsStateOf")
fun <S, U> observeAsState(data: Flow<S>, initial: U, mapToUiState: (S) -> U): State<U> =
    data.observeAsState(initial, mapToUiState)
