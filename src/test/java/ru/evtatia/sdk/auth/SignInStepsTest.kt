package ru.evtatia.sdk.auth

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import dev.axmol.host.GameServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInStepsTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    private var scenario: ActivityScenario<AuthActivity>? = null

    /** A screen left composed would keep a later test's Compose from getting idle. */
    @After
    fun close() {
        scenario?.close()
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun type(text: String, button: String) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onNodeWithText(button).performClick()
    }

    private fun enterLogin(login: String): ActivityScenario<AuthActivity> {
        GameServer.start()
        scenario = ActivityScenario.launchActivityForResult(AuthActivity::class.java)
        waitFor("Phone, e-mail or login")
        type(login, "Continue")
        return scenario!!
    }

    /** A login with one account leads to its password; a wrong one counts down, the right one ends with a token (its account loaded). */
    @Test
    fun passwordOfTheAccountSignsIn() {
        val scenario = enterLogin("player")
        waitFor("Player One")
        type("wrong", "Sign in")
        waitFor("Tries left: 2")
        rule.onNode(hasSetTextAction()).performTextClearance()
        type("secret1", "Sign in")
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            runCatching { scenario.result }.isSuccess
        }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        val token = scenario.result.resultData.getStringExtra(AuthActivity.EXTRA_ACCESS_TOKEN)!!
        assertTrue(token.startsWith("token-1-"))
        assertTrue(GameServer.requests().any { it.path == "/auth/account" && it.authorization == "Bearer $token" })
    }

    /** A login with several accounts offers the choice; the one tapped reaches the service and its password follows, sent as typed though the screen is recreated. */
    @Test
    fun chosenAccountGoesToItsPassword() {
        val scenario = enterLogin("+79990000002")
        waitFor("Choose an account")
        rule.onNodeWithText("Family games").performClick()
        waitFor("Enter your password")
        assertTrue(GameServer.requests().any { it.path.endsWith("/account") && it.body.contains("\"3\"") })
        rule.onNode(hasSetTextAction()).performTextInput("typed1")
        scenario.recreate()
        rule.onNodeWithText("Sign in").performClick()
        waitFor("Tries left: 2")
        assertTrue(GameServer.requests().any { it.path.endsWith("/password") && it.body.contains("\"typed1\"") })
    }

    /** Past the last try the sign-in ends on the failure screen, whose support sheet opens mail to support. */
    @Test
    fun failureAfterTheLastTryOffersSupport() {
        enterLogin("player@localhost")
        waitFor("Player One")
        repeat(4) {
            rule.onNode(hasSetTextAction()).performTextClearance()
            type("wrong", "Sign in")
            rule.waitForIdle()
        }
        waitFor("Contact support")
        rule.onNodeWithText("Contact support").performClick()
        waitFor("Write an e-mail")
        rule.onNodeWithText("Write an e-mail").performClick()
        rule.waitUntil(10_000) {
            shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.data?.toString() == "mailto:support@localhost"
        }
    }
}
