/*
 * Starts `AuthActivity` directly at the OAuth error screens and checks where their buttons lead.
 * `notFound` opens the not-found screen with a process id and a "not connected" VK error. "Create
 * an account" must reach the phone step with a process the host reports as ENROLLMENT. A second
 * launch on the same process id must show the expire dialog after "Sign in another way". The
 * failure screen's Close must finish with `RESULT_CANCELED`. Every scenario is kept in `scenarios`
 * so `@After` closes them all.
 */
package ru.evtatia.sdk.auth.oauth

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import android.os.Bundle
import androidx.test.core.app.ActivityScenario
import dev.axmol.host.AuthServices
import dev.axmol.host.GameServer
import dev.axmol.host.ProfileServices
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.AuthActivity
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFoundFragment
import ru.evtatia.sdk.auth.qrAuth.startAt

@RunWith(RobolectricTestRunner::class)
class OauthScreensTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * This holds every launched scenario, including ones the test closes itself, so none outlives
     * its test.
     */
    private val scenarios = mutableListOf<ActivityScenario<AuthActivity>>()

    @After
    fun close() = scenarios.forEach { it.close() }

    /**
     * `hasText` without `substring` matches the whole text. Each poll also runs main-looper work
     * due within 20 ms.
     */
    private fun showText(text: String) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The error is built with only its provider, VK, and both other arguments null.
     */
    private fun notFound(processId: String) = startAt(R.id.oauthNotFoundFragment, bundleOf(BaseFragment.ARG_PROCESS_ID to processId,
        OauthNotFoundFragment.ARG_ERROR to ErrorOauthAccountNotConnected(OauthServiceProvider.VK, null, null))).also { scenarios += it }

    @Test
    fun notFoundStartsAnEnrollmentAtThePhoneStepOrShowsItsFailure() {
        GameServer.start()
        // The host creates the process and hands back its id, which both launches below reuse.
        val processId = ProfileServices.oauthNotConnected()
        val scenario = notFound(processId)
        rule.onNodeWithText("Create an account").performClick()
        showText("Enter your phone number")
        scenario.onActivity {
            // The type is looked up from the process id the current destination received, not from
            // `processId`.
            val step = (it.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.currentBackStackEntry!!
            assertEquals("ENROLLMENT", AuthServices.process(step.arguments!!.getString(BaseFragment.ARG_PROCESS_ID)!!).type)
        }
        // The first activity is closed before relaunching, so the second half sees only the new
        // screen.
        scenario.close()

        notFound(processId)
        rule.onNodeWithText("Sign in another way").performClick()
        // The expected title is read from the string resource, so the check follows its wording.
        showText(RuntimeEnvironment.getApplication().getString(R.string.auth_expire_dialog_title))
    }

    @Test
    fun failureEndsTheFlow() {
        // The failure screen is started with an empty bundle and needs no arguments.
        val scenario = startAt(R.id.oauthFailureFragment, Bundle()).also { scenarios += it }
        showText("Could not sign in with this service")
        rule.onNodeWithText("Close").performClick()
        // `scenario.result` throws until the activity has finished with a result, so this polls
        // until it has.
        rule.waitUntil(10_000) { runCatching { scenario.result }.isSuccess }
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
    }
}
