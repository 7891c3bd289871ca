package ru.evtatia.sdk.auth

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import dev.axmol.host.AuthServices
import dev.axmol.host.GameServer
import dev.axmol.host.Registrations
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Registration of a new account: reached from a login the service doesn't know, with auto-enrollment on. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    private var scenario: ActivityScenario<AuthActivity>? = null

    /** A screen left composed would keep the next test's Compose from getting idle. */
    @After
    fun close() {
        scenario?.close()
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun type(text: String, button: String? = null) {
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput(text)
        if (button != null) rule.onNodeWithText(button).performClick()
    }

    private fun toPhoneScreen(beforeLogin: () -> Unit = {}) {
        GameServer.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), AuthActivity::class.java)
            .putExtra(AuthActivity.EXTRA_CONFIG, Config(enableAutoEnrollment = true, remoteConfig = RemoteConfig()))
        scenario = ActivityScenario.launchActivityForResult(intent)
        waitFor("Phone, e-mail or login")
        beforeLogin()
        type("newcomer", "Continue")
        waitFor("Enter your phone number")
    }

    private fun toCodeScreen(phone: String): String {
        toPhoneScreen()
        type(phone.removePrefix("+7"), "Get a code")
        waitFor("Enter the code from the SMS")
        return Registrations.sentCode(phone)
    }

    /** The country picked in the sheet prefixes the number; the SMS code goes to that number. */
    @Test
    fun pickedCountryPrefixesTheNumber() {
        toPhoneScreen()
        rule.onNodeWithText("Country").performClick()
        waitFor("Belarus +375")
        rule.onNodeWithText("Belarus +375").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Russia +7")).fetchSemanticsNodes().isEmpty() }
        type("291234567", "Get a code")
        waitFor("Enter the code from the SMS")
        assertEquals(Registrations.CODE_LENGTH, Registrations.sentCode("+375291234567").length)
    }

    /** A wrong SMS code is refused; a new code can be asked for, and it confirms the phone. */
    @Test
    fun newSmsCodeConfirmsThePhone() {
        Registrations.resendDelaySeconds = 0
        try {
            val first = toCodeScreen("+79995550001")
            type(if (first == "000000") "111111" else "000000")
            waitFor("Wrong code")
            rule.onNodeWithText("Send the code again").performClick()
            rule.waitUntil(10_000) { Registrations.sentCode("+79995550001") != first }
            type(Registrations.sentCode("+79995550001"))
            waitFor("Enter your e-mail")
        } finally {
            Registrations.resendDelaySeconds = 30
        }
    }

    /**
     * The e-mail is checked before it is sent; its code and the offers answer reach the service; the
     * password created then makes the account, and signing in ends the flow with its token.
     */
    @Test
    fun emailIsCheckedThenConfirmedWithOffers() {
        type(toCodeScreen("+79995550002"))
        waitFor("Enter your e-mail")
        type("not an address", "Get a code")
        waitFor("This is not an e-mail address")
        type("new.player@example.com", "Get a code")
        waitFor("Enter the code from the e-mail")
        rule.onNode(isToggleable()).performClick()
        type(Registrations.sentCode("new.player@example.com"))
        rule.onNodeWithText("Confirm").performClick()
        rule.waitUntil(10_000) { GameServer.requests().any { it.path.endsWith("/email/confirm") } }
        val registration = Registrations.registration(GameServer.requests().last().path.split("/")[3])
        rule.waitUntil(10_000) { registration.step == "PASSWORD" }
        assertTrue(registration.offersAccepted)
        waitFor("New password")
        rule.onNode(isToggleable()).performClick()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Newcomer1")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Newcomer1")
        rule.onNodeWithText("Save password").performClick()
        waitFor("Sign in with the new password")
        assertTrue(GameServer.requests().any { it.path.endsWith("/password") && it.body.contains("\"offers\":false") })
        rule.onNodeWithText("Sign in").performClick()
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            runCatching { scenario!!.result }.isSuccess
        }
        assertTrue(scenario!!.result.resultData.getStringExtra(AuthActivity.EXTRA_ACCESS_TOKEN)!!.startsWith("token-4-"))
    }

    /** Past the process deadline the number is not sent: the expire dialog starts the flow again. */
    @Test
    fun expiredProcessStartsAgain() {
        try {
            // The registration process is started with no time left.
            toPhoneScreen { AuthServices.processLifetimeSeconds = 0 }
            type("9995550003", "Get a code")
            waitFor("Time is up")
            rule.onNodeWithText("Start again").performClick()
            waitFor("Phone, e-mail or login")
        } finally {
            AuthServices.processLifetimeSeconds = 600
        }
        assertEquals(null, Registrations.sentCode("+79995550003"))
    }

    /** "Didn't get the code?" opens the help, whose button opens the support page in a browser. */
    @Test
    fun helpOpensTheSupportPage() {
        toCodeScreen("+79995550004")
        rule.onNodeWithText("Didn't get the code?").performClick()
        waitFor("look in the spam folder")
        rule.onNodeWithText("Write to support").performClick()
        rule.waitUntil(10_000) {
            shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.data?.toString() ==
                "https://$baseHost/page?id=536016#feedback"
        }
    }
}
