/*
 * Drives the auth screens of AuthActivity against the local GameServer with Compose UI tests:
 * launching starts an auth process at the service, the login screen sends the typed login, and a
 * bad login or an expired process shows its message. AuthServices.processLifetimeSeconds sets how
 * long a started process lasts; the test that sets it to 0 relies on tearDown to restore 600. One
 * test composes the wait-confirmation sheet alone in a plain ComponentActivity to count its
 * dismissals.
 */
package ru.evtatia.sdk.auth

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import dev.axmol.host.AuthServices
import dev.axmol.host.GameServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationScreen
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationUiState
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView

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

    /**
     * Counts POST requests to /auth/process across the server's whole record, so callers compare
     * against a count taken before.
     */
    private fun processRequests() = GameServer.requests().count { it.method == "POST" && it.path == "/auth/process" }

    /**
     * Polls for up to 10 seconds until some node shows this text.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Loading starts a process at the service; the login typed on the next screen reaches it. */
    private fun enterLogin(login: String) {
        GameServer.start()
        val started = processRequests()
        scenario = ActivityScenario.launch(AuthActivity::class.java)
        waitFor("Phone, e-mail or login")
        // The launch must add exactly one process request; check throws otherwise.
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

    /** A typed login outlives a recreation (a rotation): the field still shows it and Continue goes on to the password. */
    @Test
    fun typedLoginOutlivesRecreation() {
        GameServer.start()
        val scenario = ActivityScenario.launch(AuthActivity::class.java).also { scenario = it }
        waitFor("Phone, e-mail or login")
        rule.onNode(hasSetTextAction()).performTextInput("player")
        // recreate() destroys and rebuilds the activity, as a rotation does.
        scenario.recreate()
        rule.onNode(hasSetTextAction()).assert(hasText("player"))
        rule.onNodeWithText("Continue").performClick()
        waitFor("Enter your password")
    }

    @Test
    fun illegalLoginShowsItsNotice() {
        // A login containing a space leads to the notice awaited below.
        enterLogin("a b")
        waitFor("Enter a phone number, an e-mail or a login")
    }

    @Test
    fun expiredProcessOffersARestart() {
        // Lifetime 0 makes the process expire as soon as it starts, so submitting the login shows
        // "Time is up".
        AuthServices.processLifetimeSeconds = 0
        enterLogin("player")
        waitFor("Time is up")
        val started = processRequests()
        rule.onNodeWithText("Start again").performClick()
        // The main looper is idled inside the wait so the restart's posted work runs; success
        // means one more process request than before the click.
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            processRequests() == started + 1
        }
    }

    /** The wait sheet closed before its deadline is not dismissed again by its countdown. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun waitSheetClosedEarlyIsDismissedOnce() {
        var dismissed = 0
        // The deadline lies 10 seconds ahead, the same span the looper is advanced by below.
        val deadline = OffsetDateTime.now().plusSeconds(10)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContentView(fragmentComposeView(activity, null) {
            var shown by remember { mutableStateOf(true) }
            // The dismiss callback counts and also removes the sheet from composition by clearing
            // shown.
            if (shown) WaitConfirmationScreen(WaitConfirmationUiState.Content(deadline), rememberModalBottomSheetState()) { dismissed++; shown = false }
        })
        rule.onNodeWithText("OK").performClick()
        rule.waitForIdle()
        // Advancing the clock by 10 s reaches the deadline, when a countdown still running would
        // call dismiss a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(1, dismissed)
        controller.destroy()
    }
}
