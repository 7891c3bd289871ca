/*
 * Tests the passport profile screen in two ways. `openProfile` composes
 * `PassportProfileController` inside the test activity, collecting its effects, while `launch`
 * starts `PassportProfileActivity` from an intent. Changes the profile hands to the sign-in flow
 * go through `change`. It takes the `AuthActivity` intent the profile started for a result, runs
 * it as its own scenario and feeds the result back to the profile. It then launches whatever
 * activity the profile starts next as the new profile. `settle` drives the main looper while
 * polling, and every scenario is closed after each test.
 */
package ru.evtatia.sdk.auth.passport

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import dev.axmol.host.GameServer
import org.junit.After
import kotlinx.coroutines.runBlocking
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.LoginStep
import ru.evtatia.sdk.auth.api.createAuthApi
import org.robolectric.RuntimeEnvironment
import ru.evtatia.sdk.auth.AuthActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import dev.axmol.host.AuthServices
import dev.axmol.host.ProfileServices
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.passport.impl.PassportProfileInteractor
import ru.evtatia.sdk.auth.passport.impl.PassportProfileViewModelFactory
import ru.evtatia.sdk.auth.passport.presentation.PassportProfileController
import ru.evtatia.sdk.auth.qrAuth.signIn
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberIdActivity
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

@RunWith(RobolectricTestRunner::class)
class PassportProfileTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Filled only by the controller's callback in `openProfile`. JUnit makes a new instance per
     * test, so it starts empty each time.
     */
    private val effects = mutableListOf<PassportProfile.Effect>()

    /**
     * Each poll runs main-looper work due within 20 ms, so delayed posts get to run, for up to 10
     * seconds.
     */
    private fun settle(done: () -> Boolean) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    private fun showText(text: String) = settle { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** The profile is shown (its name may be a nickname another test set). */
    private fun loaded() = settle { rule.onAllNodes(hasTestTag("PassportProfileScreen.email")).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Holds every scenario started, including the `AuthActivity` ones and each relaunched profile,
     * for closing after the test.
     */
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    @After
    fun close() = scenarios.forEach { it.close() }

    /** Runs [step] in the sign-in flow that [profile] starts for a change, gives the profile its result; gives the profile it starts. */
    private fun change(scenario: ActivityScenario<Activity>, step: () -> Unit): ActivityScenario<Activity> {
        // `onActivity` runs synchronously, so the list holds the profile activity by the time
        // `single()` reads it.
        val profile = ArrayList<Activity>().also { list -> scenario.onActivity { list += it } }.single()
        // Peeking does not consume the started intent. The next line takes it exactly once.
        settle { shadowOf(profile).peekNextStartedActivityForResult() != null }
        val started = shadowOf(profile).nextStartedActivityForResult.intent
        // It is launched for a result so that `auth.result` becomes readable once the flow
        // finishes.
        val auth = ActivityScenario.launchActivityForResult<AuthActivity>(started).also { scenarios += it }
        step()
        // Polls until `AuthActivity` has finished, since `result` throws before that.
        settle { runCatching { auth.result }.isSuccess }
        // The result is delivered to the profile against the same intent it started, as its
        // activity result. The profile is then expected to start another activity.
        shadowOf(profile).receiveResult(started, auth.result.resultCode, auth.result.resultData)
        // Both activities are closed before the relaunch, so the new profile is the only one on
        // screen.
        auth.close()
        scenario.close()
        return launch(shadowOf(profile).nextStartedActivity)
    }

    /**
     * Waits for the e-mail row, so every scenario returned here already shows a loaded profile.
     */
    private fun launch(intent: Intent) = ActivityScenario.launch<Activity>(intent).also { scenarios += it; loaded() }

    private fun type(text: String, button: String) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onNodeWithText(button).performClick()
    }

    /**
     * The same `ResultData` goes to both the factory and the controller.
     */
    private fun openProfile(resultData: ResultData = ResultData()): String {
        val token = signIn()
        rule.activityRule.scenario.onActivity { activity ->
            val factory = PassportProfileViewModelFactory(token, false, resultData, PassportProfileInteractor("http://localhost:8089/auth/"))
            @Suppress("UNCHECKED_CAST")
            val viewModel = ViewModelProvider(activity, factory).get(RuntimeViewModel::class.java)
                as RuntimeViewModel<PassportProfile.State, PassportProfile.Action, PassportProfile.Effect>
            activity.setContentView(fragmentComposeView(activity, null) {
                PassportProfileController(viewModel, Config(accessToken = token), RemoteConfig(), resultData, ResourceMapper(activity), { effects += it }, {})
            })
        }
        loaded()
        return token
    }

    @Test
    fun emailChangeIsConfirmedThenItsProcessHandedOn() {
        // A `ResultData` carrying a phone makes the profile show the phone-change notice on load.
        openProfile(ResultData(phone = "+79990000001"))
        rule.onNodeWithText("Phone number changed to +79990000001").assertExists()
        rule.onNodeWithTag("PassportProfileScreen.email").performClick()
        rule.onNodeWithText("Change").performClick()
        // Tapping Change on the e-mail row must emit exactly one `OpenChangeEmail` effect.
        // `userHadEmail` holds only if the signed-in account already had an e-mail.
        settle { effects.isNotEmpty() }
        val process = (effects.single() as PassportProfile.Effect.OpenChangeEmail).also { assertTrue(it.userHadEmail) }.process
        assertEquals(ProcessType.CHANGE_EMAIL, process.processType)
        // The process carried by the effect must exist on the host and belong to account "1".
        assertEquals("1", AuthServices.process(process.processId).account.id)
    }

    /**
     * The e-mail change runs at the e-mail step of the sign-in flow; the confirmed code (offers accepted) adds the e-mail
     * of an account that had none, and the profile comes back with it and its "added" sheet. The name is changed on the nickname screen.
     */
    @Test
    fun changesRunInTheSignInFlowThenTheProfileShowsThem() {
        GameServer.start()
        // The token comes straight from the API, for account "2" chosen among those behind
        // "+79990000002".
        val token = runBlocking {
            val interactor = AuthInteractor(createAuthApi("http://localhost:8089/auth/"))
            val process = interactor.startProcess(ProcessType.LOGIN)
            interactor.enterLogin(process.processId, "+79990000002")
            interactor.selectAccount(process.processId, "2")
            (interactor.enterPassword(process.processId, "secret2") as LoginStep.Success).accessToken
        }
        var profile = launch(PassportProfileActivity.createIntent(RuntimeEnvironment.getApplication(), Config(accessToken = token)))
        rule.onNodeWithTag("PassportProfileScreen.email").performClick()
        rule.onNodeWithText("Change").performClick()
        // `change` returns the relaunched profile, and it is kept because the name change below
        // must start from it.
        profile = change(profile) {
            showText("Enter your e-mail")
            type("changed@example.com", "Get a code")
            showText("Enter the code from the e-mail")
            // The only toggleable node on the code screen is switched on before the code is
            // confirmed.
            rule.onNode(isToggleable()).performClick()
            // The code is read from what the host sent to that address. `!!` fails if none was
            // sent.
            type(ProfileServices.sentCodes["changed@example.com"]!!, "Confirm")
        }
        showText("changed@example.com added")
        showText("Sign-in codes, receipts and offers will come to this address.")
        showText("changed@example.com")
        // The process id is the fourth segment of the last change request's path. For example,
        // "/auth/change/p7/x" splits into "", "auth", "change", "p7" and "x", so index 3 is "p7".
        assertTrue("changed@example.com" in AuthServices.process(GameServer.requests().last { it.path.startsWith("/auth/change/") }.path.split("/")[3]).account.logins)
        rule.onNodeWithText("Done").performClick()
        // The sheet must be gone before the name row is tapped.
        settle { rule.onAllNodes(hasText("Done")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithTag("PassportProfileScreen.name").performClick()
        // The returned profile is not kept, but it stays in `scenarios` and is closed after the
        // test.
        change(profile) {
            showText("Your nickname")
            type("Hero_2", "Done")
        }
        showText("Hero_2")
    }

    @Test
    fun sberIdIsLinkedWithTheCodeItHandsBackThenUnlinked() {
        openProfile()
        rule.onNodeWithTag("PassportProfileScreen.SBER").performClick()
        rule.onNodeWithText("Link").performClick()
        // Takes the composing activity itself so its started intents can be read through its
        // shadow.
        val activity = ArrayList<Activity>().also { list -> rule.activityRule.scenario.onActivity { list += it } }.single()
        // Each call waits for, then consumes, the next activity started for a result, so a second
        // call sees the second launch.
        val sberId = {
            settle { shadowOf(activity).peekNextStartedActivityForResult() != null }
            shadowOf(activity).nextStartedActivityForResult.intent
        }
        // A reply from another address is no code: the link fails and nothing is linked.
        shadowOf(activity).receiveResult(sberId(), Activity.RESULT_OK, Intent().setData(Uri.parse("https://elsewhere/?code=x")))
        // The rejected reply ends on a failure with a Close button, which is dismissed before
        // linking again.
        showText("Close")
        rule.onNodeWithText("Close").performClick()

        rule.onNodeWithTag("PassportProfileScreen.SBER").performClick()
        rule.onNodeWithText("Link").performClick()
        val started = sberId()
        // The second Link must start `SberIdActivity`.
        assertEquals(SberIdActivity::class.java.name, started.component?.className)
        @Suppress("DEPRECATION")
        val state = started.getParcelableExtra<SberOauthCodeParameters>("ru.evtatia.sdk.auth.sberOauthCodeParameters")!!.state
        val reply = Uri.parse("evtatia-auth://sberid?code=${ProfileServices.authorize(state)}&state=$state")
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().setData(reply))
        showText("Sber ID is linked")
        // The "Link Sber ID?" prompt must be gone once the link has succeeded.
        rule.onNodeWithText("Link Sber ID?").assertDoesNotExist()
        // The host must record exactly SBER as linked for account "1".
        assertEquals(setOf("SBER"), ProfileServices.linked["1"])

        rule.onNodeWithText("Done").performClick()
        rule.onNodeWithTag("PassportProfileScreen.SBER").performClick()
        rule.onNodeWithText("Unlink").performClick()
        // `!!` fails if the host dropped the entry for "1" instead of emptying it.
        settle { ProfileServices.linked["1"]!!.isEmpty() }
        // `effects` builds up over the whole test, so even the rejected reply above must not have
        // emitted `ShowFailure`.
        assertTrue(effects.none { it is PassportProfile.Effect.ShowFailure })
    }
}
