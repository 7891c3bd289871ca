/*
 * Runs one feature's business logic: starts from the initial step, runs each step's commands (the
 * input shows the state and waits for the next action), hands the action and state to the logic for
 * the next step, passes effects on and reports errors. After an error the state stays and the next
 * action is awaited.
 */
package ru.evtatia.sdk.march

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

open class RuntimeViewModel<S, A, E>(
    val featureName: String,
    initial: Deps<S, A, E>.() -> Out<S, A>,
    logic: Deps<S, A, E>.() -> (S, A) -> Out<S, A>,
) : ViewModel() {

    private val actionChannel = Channel<A>(Channel.UNLIMITED)
    private val effectChannel = Channel<E>(Channel.UNLIMITED)
    private val errorChannel = Channel<Throwable>(Channel.UNLIMITED)
    private val stateFlow = MutableSharedFlow<S>(replay = 1)

    val effects: Flow<E> = effectChannel.receiveAsFlow()
    val exceptions: Flow<Throwable> = errorChannel.receiveAsFlow()
    val states: Flow<S> = stateFlow

    private val deps = Deps<S, A, E>(
        showEffect = { effectChannel.send(it) },
        showState = { stateFlow.emit(it); actionChannel.receive() },
        source = { actionChannel.receive() },
    )

    init {
        viewModelScope.launch {
            val reduce = deps.logic()
            var out = deps.initial()
            while (true) {
                val action = try {
                    run(out)
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    errorChannel.send(t)
                    actionChannel.receive()
                }
                out = try {
                    reduce(out.state, action)
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    errorChannel.send(t)
                    Out(out.state) { input(deps.source) }
                }
            }
        }
    }

    /** Runs a step's commands and gives the action its input yields (or, with none, the next one sent). */
    private suspend fun run(out: Out<S, A>): A {
        var action: A? = null
        var hasAction = false
        for (command in out.commands) {
            when (command) {
                is Out.Command.SideEffect -> command.block()
                is Out.Command.Input -> {
                    action = command.block()
                    hasAction = true
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return if (hasAction) action as A else actionChannel.receive()
    }

    fun handleAction(action: A) {
        actionChannel.trySend(action)
    }

}
