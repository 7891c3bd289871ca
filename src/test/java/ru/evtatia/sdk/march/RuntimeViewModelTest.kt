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
        val viewModel = e<Int, String, String>(
            "Counter",
            { Out.a(0) { d { b().invoke(c()) } } },
            {
                { state, action ->
                    check(action != "boom") { "bad action" }
                    Out(state + 1) {
                        g { a().invoke("got $action") }
                        d { b().invoke(c()) }
                    }
                }
            },
        )
        val states = mutableListOf<Int>()
        val effects = mutableListOf<String>()
        val errors = mutableListOf<String?>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { viewModel.h().collect { states += it } }
        scope.launch { viewModel.f().collect { effects += it } }
        scope.launch { viewModel.g().collect { errors += it.message } }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertEquals(listOf(0), states)

        viewModel.i("x")
        looper.idle()
        assertEquals(listOf(0, 1), states)
        assertEquals(listOf("got x"), effects)

        viewModel.handleAction("boom")
        looper.idle()
        assertEquals(listOf("bad action"), errors)

        viewModel.handleAction("y")
        looper.idle()
        assertEquals(listOf(0, 1, 2), states)
        assertEquals(listOf("got x", "got y"), effects)
        scope.cancel()
    }
}
