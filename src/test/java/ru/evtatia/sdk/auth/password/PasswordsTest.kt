/*
 * Runs password recovery and the nickname screen in `AuthActivity` against the local game server.
 * `launch` starts the server and opens the activity for a result with a `Config` extra. `waitFor`
 * and `awaitResult` drain the main looper on each poll, and `navigate` sends the activity's nav
 * controller straight to a destination with arguments. Recovery goes from login to account choice,
 * then "Forgot password", SMS code, new password, terms and sign-in. The nickname test gets a
 * token through `AuthInteractor` and opens the nickname screen with it.
 */
package ru.evtatia.sdk.auth.password

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import dev.axmol.host.GameServer
import dev.axmol.host.PasswordRecoveries
import dev.axmol.host.SignInAccounts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.AuthActivity
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.LoginStep
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.createAuthApi
import ru.evtatia.sdk.auth.nickname.NicknameFragment

@RunWith(RobolectricTestRunner::class)
class PasswordsTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Unlike an exact match, `substring = true` finds text inside a longer line.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Waiting first lets a button that appears only after loading be tapped.
     */
    private fun tap(text: String) {
        waitFor(text)
        rule.onNodeWithText(text).performClick()
    }

    private fun launch(config: Config = Config()): ActivityScenario<AuthActivity> {
        GameServer.start()
        val intent = Intent(ApplicationProvider.getApplicationContext(), AuthActivity::class.java)
        // The config travels as `EXTRA_CONFIG`, and the launch is for a result so the token can be
        // read at the end.
        return ActivityScenario.launchActivityForResult(intent.putExtra(AuthActivity.EXTRA_CONFIG, config))
    }

    /**
     * The nav controller is taken from the primary navigation fragment, and the argument pairs are
     * spread into one bundle.
     */
    private fun ActivityScenario<AuthActivity>.navigate(destination: Int, vararg args: Pair<String, Any?>) = onActivity {
        (it.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.navigate(destination, bundleOf(*args))
    }

    /**
     * `result` throws until the activity has finished, so this polls until it has.
     */
    private fun ActivityScenario<AuthActivity>.awaitResult() = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        runCatching { result }.isSuccess
    }

    /**
     * Forgot password starts the account's recovery; with its code confirmed on the code screen, a new password that
     * keeps the rules and is repeated is set (a broken rule and a differing repeat show), the terms
     * are accepted and signing in acquires the process's token.
     */
    @Test
    fun recoverySetsANewPasswordAndSignsIn() {
        val scenario = launch(Config(productType = Config.ProductType.WEBBANKIR))
        waitFor("Phone, e-mail or login")
        rule.onNode(hasSetTextAction()).performTextInput("+79990000002")
        tap("Continue")
        tap("Family games")
        tap("Forgot password?")
        // The host must record this phone's recovery at its CONFIRM step before the code screen is
        // checked.
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            PasswordRecoveries.sent["+79990000002"]?.step == "CONFIRM"
        }
        waitFor("Enter the code from the SMS")
        // The number is shown without the plus and grouped as 1-3-3-2-2 digits.
        waitFor("We sent it to 7-999-000-00-02")
        // Entering the code alone moves on to the new-password screen, with no button tap.
        rule.onNode(hasSetTextAction()).performTextInput(PasswordRecoveries.sent["+79990000002"]!!.code)
        waitFor("New password")
        // The first field takes the new password and the second its repeat. Both "short" and a
        // differing repeat are entered, so both errors must show.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("short")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("other")
        tap("Save password")
        waitFor("The password breaks a rule")
        waitFor("The passwords differ")
        tap("Generate a password")
        tap("Save password")
        tap("Accept")
        tap("Sign in")
        scenario.awaitResult()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // Only the token's prefix is compared; the rest of it is not checked.
        assertTrue(scenario.result.resultData.getStringExtra(AuthActivity.EXTRA_ACCESS_TOKEN)!!.startsWith("token-3-"))
    }

    /** The nickname screen refuses an illegal nickname with its message and sets a legal one on the token's account. */
    @Test
    fun nicknameIsSetOnTheAccount() {
        val scenario = launch()
        // The token comes from the same default service URL the activity uses. This login needs no
        // account choice before the password.
        val token = runBlocking {
            val interactor = AuthInteractor(createAuthApi(Config().serviceUrl))
            val process = interactor.startProcess(ProcessType.LOGIN)
            interactor.enterLogin(process.processId, "player")
            (interactor.enterPassword(process.processId, "secret1") as LoginStep.Success).accessToken
        }
        // The first screen must be up before navigating, so that the nav host exists.
        waitFor("Phone, e-mail or login")
        scenario.navigate(R.id.nicknameFragment, NicknameFragment.ARG_ACCESS_TOKEN to token)
        waitFor("Your nickname")
        rule.onNode(hasSetTextAction()).performTextInput("a b")
        tap("Done")
        waitFor("Use 3 to 20 Latin letters")
        // The message must disappear before the field is cleared and the legal nickname typed.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Use 3 to 20", substring = true)).fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("Hero_1")
        tap("Done")
        scenario.awaitResult()
        // The host must store the nickname for account "1", the account behind "player".
        assertEquals("Hero_1", SignInAccounts.nicknames["1"])
    }
}
