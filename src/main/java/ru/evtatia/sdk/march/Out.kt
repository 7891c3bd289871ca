/*
 * One step of a feature's business logic: the state it leaves and the commands to run, in order.
 * Side effects run as they come; an input yields the next action.
 */
package ru.evtatia.sdk.march

class Out<out S, A> private constructor(
    val state: S,
    internal val commands: List<Command<A>>,
) {

    internal sealed interface Command<A> {
        class Input<A>(val block: suspend () -> A) : Command<A>
        class SideEffect<A>(val block: suspend () -> Unit) : Command<A>
    }

    class Builder<S, A> internal constructor(val state: S) {
        internal val commands = mutableListOf<Command<A>>()
    }

    /** Callers build steps as `Out(state) { ... }`. */
    companion object {
        operator fun <S, A> invoke(state: S, block: Builder<S, A>.() -> Unit = {}): Out<S, A> =
            Builder<S, A>(state).apply(block).let { Out(it.state, it.commands.toList()) }
    }
}

/** Input command: the next action comes from [block]. */
fun <S, A> Out.Builder<S, A>.input(block: suspend () -> A) {
    commands += Out.Command.Input(block)
}

/** Side-effect command. */
fun <S, A> Out.Builder<S, A>.sideEffect(block: suspend () -> Unit) {
    commands += Out.Command.SideEffect(block)
}
