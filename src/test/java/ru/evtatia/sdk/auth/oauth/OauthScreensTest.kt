package ru.evtatia.sdk.auth.oauth

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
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
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.oauth.notFound.presentation.OauthNotFoundController
import ru.evtatia.sdk.auth.utils.ResourceMapper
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

    @Test
    fun notFoundStartsRegistrationOnceThenFails() {
        GameServer.start()
        val processId = ProfileServices.oauthNotConnected()
        val effects = mutableListOf<OauthNotFound.Effect>()
        rule.activityRule.scenario.onActivity { activity ->
            @Suppress("UNCHECKED_CAST")
            val viewModel = ViewModelProvider(activity, OauthNotFoundViewModelFactory(OauthNotFoundInteractor("http://localhost:8089/auth/")))
                .get(RuntimeViewModel::class.java) as RuntimeViewModel<OauthNotFound.State, OauthNotFound.Action, OauthNotFound.Effect>
            activity.setContentView(fragmentComposeView(activity, null) {
                OauthNotFoundController(viewModel, processId, ErrorOauthAccountNotConnected(OauthServiceProvider.VK, null, null),
                    RemoteConfig(), ResourceMapper(activity), {}, { effects += it })
            })
        }
        rule.onNodeWithText("Create an account").performClick()
        settle { effects.isNotEmpty() }
        val process = (effects.single() as OauthNotFound.Effect.ShowNextStep).process
        assertEquals(ProcessType.ENROLLMENT, process.processType)
        assertEquals("ENROLLMENT", AuthServices.process(process.processId).type)

        rule.onNodeWithText("Sign in another way").performClick()
        settle { rule.onAllNodesWithText(rule.activity.getString(R.string.auth_expire_dialog_title)).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, effects.size)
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
