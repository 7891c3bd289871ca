/*
 * Drives RuntimeViewModel through one counter session on the Robolectric main looper. An initial
 * Out(0) is shown, each action adds one and emits a "got" effect, and the action "boom" throws.
 * Three coroutines on Dispatchers.Main collect states, effects and exceptions into lists.
 * looper.idle() after each call runs the queued work before the asserts.
 */
package ru.evtatia.sdk.march

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RuntimeViewModelTest {

    @Test
    fun loopShowsStateTakesActionsEmitsEffectsAndReportsErrors() {
        val viewModel = RuntimeViewModel<Int, String, String>(
            "Counter",
            { Out(0) { input { showState(state) } } },
            {
                { count, action ->
                    check(action != "boom") { "bad action" }
                    Out(count + 1) {
                        sideEffect { showEffect("got $action") }
                        input { showState(state) }
                    }
                }
            },
        )
        val states = mutableListOf<Int>()
        val effects = mutableListOf<String>()
        val errors = mutableListOf<String?>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { viewModel.states.collect { states += it } }
        scope.launch { viewModel.effects.collect { effects += it } }
        scope.launch { viewModel.exceptions.collect { errors += it.message } }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertEquals(listOf(0), states)

        viewModel.handleAction("x")
        looper.idle()
        assertEquals(listOf(0, 1), states)
        assertEquals(listOf("got x"), effects)

        viewModel.handleAction("boom")
        looper.idle()
        // The failing action reaches only exceptions and leaves states at [0, 1].
        assertEquals(listOf("bad action"), errors)

        viewModel.handleAction("y")
        looper.idle()
        // After the error, y still counts on from 1 to 2, so a thrown action neither ends the loop
        // nor resets the state.
        assertEquals(listOf(0, 1, 2), states)
        assertEquals(listOf("got x", "got y"), effects)
        scope.cancel()
    }
}
