package ru.evtatia.sdk.auth.oauth

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import dev.axmol.host.AuthServices
import dev.axmol.host.GameServer
import dev.axmol.host.ProfileServices
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.oauth.failure.OauthFailure
import ru.evtatia.sdk.auth.oauth.failure.impl.OauthFailureViewModelFactory
import ru.evtatia.sdk.auth.oauth.failure.presentation.OauthFailureController
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound
import ru.evtatia.sdk.auth.oauth.notFound.impl.OauthNotFoundInteractor
import ru.evtatia.sdk.auth.oauth.notFound.impl.OauthNotFoundViewModelFactory
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

@RunWith(RobolectricTestRunner::class)
class OauthScreensTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private fun settle(done: () -> Boolean) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    /** Through its factory alone: a Compose sync here can be held up by screens earlier tests leave open. */
    @Test
    fun notFoundStartsRegistrationOnceThenFails() {
        GameServer.start()
        val processId = ProfileServices.oauthNotConnected()
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(ViewModelStore(), OauthNotFoundViewModelFactory(OauthNotFoundInteractor("http://localhost:8089/auth/")))
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<OauthNotFound.State, OauthNotFound.Action, OauthNotFound.Effect>
        val effects = mutableListOf<OauthNotFound.Effect>()
        CoroutineScope(Dispatchers.Main).launch { viewModel.effects.collect { effects += it } }
        val next = {
            val seen = effects.size
            val until = System.currentTimeMillis() + 10_000
            while (effects.size == seen && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            effects.last()
        }
        viewModel.i(OauthNotFound.Action.StartRegistration(processId))
        val process = (next() as OauthNotFound.Effect.ShowNextStep).process
        assertEquals(ProcessType.ENROLLMENT, process.processType)
        assertEquals("ENROLLMENT", AuthServices.process(process.processId).type)

        viewModel.i(OauthNotFound.Action.StartLogin(processId))
        assertTrue((next() as OauthNotFound.Effect.ShowFailure).failure is FeatureFailure)
    }

    @Test
    fun failureExits() {
        val effects = mutableListOf<OauthFailure.Effect>()
        rule.activityRule.scenario.onActivity { activity ->
            @Suppress("UNCHECKED_CAST")
            val viewModel = ViewModelProvider(activity, OauthFailureViewModelFactory())
                .get(RuntimeViewModel::class.java) as RuntimeViewModel<OauthFailure.State, OauthFailure.Action, OauthFailure.Effect>
            activity.setContentView(fragmentComposeView(activity, null) { OauthFailureController(viewModel, { effects += it }, {}) })
        }
        rule.onNodeWithText("Could not sign in with this service").assertExists()
        rule.onNodeWithText("Close").performClick()
        settle { effects.isNotEmpty() }
        assertEquals(listOf<OauthFailure.Effect>(OauthFailure.Effect.Exit), effects)
    }
}
