/*
 * Exercises the QR sign-in screens of AuthActivity under Robolectric. Each test launches the
 * activity straight at one screen of the flow through startAt and reads the result code the
 * activity finishes with. The accept test first gets an access token from the local GameServer
 * through signIn and registers a QR request with SignInGrants. It then checks both the server's
 * record of the acceptance and the activity's result. The main looper is paused under Robolectric,
 * so settle pumps it until the awaited screen condition holds.
 */
package ru.evtatia.sdk.auth.qrAuth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import dev.axmol.host.GameServer
import dev.axmol.host.SignInGrants
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.AuthActivity
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.LoginStep
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.createAuthApi
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureFragment
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfoFragment
import ru.evtatia.sdk.guiCompose.views.topbar.TopBarTestTags

/** Signs "player" in at the stand-in service and gives the access token. */
fun signIn(): String = runBlocking {
    GameServer.start()
    val interactor = AuthInteractor(createAuthApi("http://localhost:8089/auth/"))
    val process = interactor.startProcess(ProcessType.LOGIN)
    // Login and password go to the same process id. The cast below throws ClassCastException if
    // the password step ends in anything but LoginStep.Success, so a rejected sign-in stops the
    // test here.
    interactor.enterLogin(process.processId, "player")
    (interactor.enterPassword(process.processId, "secret1") as LoginStep.Success).accessToken
}

/** AuthActivity started at [destination] with [args], as a caller starts a screen of the flow. */
fun startAt(destination: Int, args: Bundle): ActivityScenario<AuthActivity> = ActivityScenario.launchActivityForResult(
    Intent(RuntimeEnvironment.getApplication(), AuthActivity::class.java).putExtra(AuthActivity.EXTRA_CONFIG, Config())
        .putExtra(AuthActivity.EXTRA_START_DESTINATION, destination).putExtra(AuthActivity.EXTRA_START_ARGS, args)
)

@RunWith(RobolectricTestRunner::class)
class QrAuthScreensTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    // Every launched scenario is added here, so close() releases it even when an assertion fails
    // partway through a test.
    private val scenarios = mutableListOf<ActivityScenario<AuthActivity>>()

    @After
    fun close() = scenarios.forEach { it.close() }

    // Each poll advances the paused main looper by 20 ms before testing done, so posted and
    // delayed work makes progress. waitUntil fails the test if done is still false after 10 000
    // ms.
    private fun settle(done: () -> Boolean) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    private fun resultOf(scenario: ActivityScenario<AuthActivity>): Int {
        // scenario.result throws until the activity has finished with a result, so it is polled
        // through runCatching. The read on the next line then succeeds.
        settle { runCatching { scenario.result }.isSuccess }
        return scenario.result.resultCode
    }

    @Test
    fun acceptedRequestSignsTheOtherDeviceInThenEndsOk() {
        // signIn runs first: it starts GameServer and yields the token that the info screen
        // receives through QrAuthConfig.
        val config = QrAuthConfig(signIn())
        // The returned process id goes to the info screen as ARG_PROCESS_ID and is looked up again
        // through qrRequest. The second name, Game console, is the one in the prompt awaited
        // below.
        val processId = SignInGrants.showQrCode("Pixel 9", "Game console")
        val scenario = startAt(R.id.qrAuthInfoFragment,
            bundleOf(BaseFragment.ARG_PROCESS_ID to processId, QrAuthInfoFragment.ARG_QR_CONFIG to config)).also { scenarios += it }
        settle { rule.onAllNodes(hasText("Sign in to Game console?")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("QrAuthInfoScreen.accept").performClick()
        // The success screen's close button appearing marks the acceptance as finished, so
        // acceptedBy is read only after it.
        settle { rule.onAllNodes(hasTestTag("QrAuthSuccessScreen.close")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("1", SignInGrants.qrRequest(processId).acceptedBy)
        rule.onNodeWithTag("QrAuthSuccessScreen.close").performClick()
        assertEquals(Activity.RESULT_OK, resultOf(scenario))
    }

    @Test
    fun failureAsksToScanAgainOrCloses() {
        // A FeatureFailure wrapping ProcessExpired selects the "Time is up" wording. The second
        // launch passes an empty Bundle and gets the generic text instead.
        val args = bundleOf(QrAuthFailureFragment.ARG_FAILURE to FeatureFailure(ProcessError.RegistrationProcessError.ProcessExpired))
        val retried = startAt(R.id.qrAuthFailureFragment, args).also { scenarios += it }
        settle { rule.onAllNodes(hasText("Time is up")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("QrAuthFailureScreen.retry").performClick()
        assertEquals(AuthActivity.RESULT_SCAN_AGAIN, resultOf(retried))
        // Closing the first screen before the second launch keeps two screens with the same test
        // tags from making the single-node lookups ambiguous.
        retried.close()

        val closed = startAt(R.id.qrAuthFailureFragment, Bundle()).also { scenarios += it }
        settle { rule.onAllNodes(hasText("Could not sign in by QR code")).fetchSemanticsNodes().isNotEmpty() }
        // The shared top-bar navigation button is the close path, and it ends with RESULT_CANCELED
        // rather than the retry code.
        rule.onNodeWithTag(TopBarTestTags.NAVIGATION).performClick()
        assertEquals(Activity.RESULT_CANCELED, resultOf(closed))
    }
}
