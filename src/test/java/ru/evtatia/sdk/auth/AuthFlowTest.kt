package ru.evtatia.sdk.auth

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import dev.axmol.host.AuthServices
import dev.axmol.host.GameServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    private var scenario: ActivityScenario<AuthActivity>? = null

    @After
    fun tearDown() {
        AuthServices.processLifetimeSeconds = 600
        // A screen left composed would keep a later test's Compose from getting idle.
        scenario?.close()
    }

    private fun processRequests() = GameServer.requests().count { it.method == "POST" && it.path == "/auth/process" }

    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Loading starts a process at the service; the login typed on the next screen reaches it. */
    private fun enterLogin(login: String) {
        GameServer.start()
        val started = processRequests()
        scenario = ActivityScenario.launch(AuthActivity::class.java)
        waitFor("Phone, e-mail or login")
        check(processRequests() == started + 1)
        rule.onNode(hasSetTextAction()).performTextInput(login)
        rule.onNodeWithText("Continue").performClick()
    }

    @Test
    fun loginReachesTheService() {
        enterLogin("player")
        rule.waitUntil(10_000) {
            GameServer.requests().any { it.path.endsWith("/login") && it.body.contains("\"player\"") }
        }
    }

    @Test
    fun illegalLoginShowsItsNotice() {
        enterLogin("a b")
        waitFor("Enter a phone number, an e-mail or a login")
    }

    @Test
    fun expiredProcessOffersARestart() {
        AuthServices.processLifetimeSeconds = 0
        enterLogin("player")
        waitFor("Time is up")
        val started = processRequests()
        rule.onNodeWithText("Start again").performClick()
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            processRequests() == started + 1
        }
    }
}
