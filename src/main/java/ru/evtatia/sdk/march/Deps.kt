/*
 * What a feature's logic gets from the runtime: showEffect, showState (shows the state and waits for
 * the next action) and source (waits for the next action).
 */
package ru.evtatia.sdk.march

class Deps<S, A, E> internal constructor(
    val showEffect: suspend (E) -> Unit,
    val showState: suspend (S) -> A,
    val source: suspend () -> A,
)
