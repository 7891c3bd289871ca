/*
 * Checks the three social-account sign-in activities under Robolectric through real activity
 * controllers. The Sber ID and ESIA tests share opensThenHandsBack. It waits for the activity to
 * start a browser intent and checks the state and redirect URI that intent carries. It then
 * delivers a reply URL and expects the activity to finish with RESULT_OK and that URL. The VK ID
 * test opens no browser: it expects a token in the result and exactly one matching request at the
 * local server.
 */
package ru.evtatia.sdk.auth.socialAccounts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import dev.axmol.host.GameServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.socialAccounts.esia.EsiaActivity
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberIdActivity
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkIdActivity

@RunWith(RobolectricTestRunner::class)
class SocialAccountStepsTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun settle(done: () -> Boolean) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    /** The service's sign-in opened in a browser, then its reply to [returnUrl] handed back as the result. */
    private fun opensThenHandsBack(step: ActivityController<out Activity>, returnUrl: String) {
        val activity = step.get()
        // The browser intent is started asynchronously, so the test peeks without consuming until
        // one exists. nextStartedActivity on the next line then takes it off the queue.
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity.data!!
        // state must echo the s1 given in the parameters. redirect_uri must be the return URL the
        // reply comes back on.
        assertEquals(listOf("s1", returnUrl), listOf(opened.getQueryParameter("state"), opened.getQueryParameter("redirect_uri")))
        val reply = Uri.parse("$returnUrl?code=c1&state=s1")
        // newIntent hands the reply to the running activity. The asserts after it run without
        // settle, so the activity must set its result and finish synchronously.
        step.newIntent(Intent(Intent.ACTION_VIEW, reply))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(reply, shadowOf(activity).resultIntent.data)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sberIdAsksThenOpensAndHandsTheCodeBack() {
        val params = SberOauthCodeParameters("game-client", "s1", "n1", "openid", "http://localhost:8089/sber/authorize")
        val step = Robolectric.buildActivity(SberIdActivity::class.java,
            SberIdActivity.createIntent(context, Config(), params, "evtatia-auth://sberid", "Link Sber ID to play?")).setup()
        rule.onNodeWithText("Link Sber ID to play?").assertExists()
        rule.onNodeWithText("Allow").performClick()
        // The prompt must be gone before the browser start is awaited: consent comes first, and
        // opening follows only after Allow.
        rule.onNodeWithText("Link Sber ID to play?").assertDoesNotExist()
        opensThenHandsBack(step, "evtatia-auth://sberid")
    }

    @Test
    fun esiaOpensOnTapAndHandsTheCodeBackWithoutParametersItLeaves() {
        // An intent without parameters: tapping Continue must finish the activity with
        // RESULT_CANCELED.
        val bare = Robolectric.buildActivity(EsiaActivity::class.java, Intent(context, EsiaActivity::class.java)).setup()
        rule.onNodeWithText("Continue").performClick()
        settle { bare.get().isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bare.get()).resultCode)
        // Destroying the first activity keeps its Continue button from also matching the lookup in
        // the second half.
        bare.destroy()

        val params = EsiaOauthCodeParameters("game-client", "s1", "openid", "http://localhost:8089/esia/authorize")
        val step = Robolectric.buildActivity(EsiaActivity::class.java, EsiaActivity.createIntent(context, Config(), params)).setup()
        rule.onNodeWithText("Continue").performClick()
        opensThenHandsBack(step, "evtatia-auth://esia")
    }

    @Test
    fun vkIdSignsInSilentlyAndHandsTheTokenBack() {
        // The silent VK sign-in calls the local server, so the server must be running before the
        // activity is set up.
        GameServer.start()
        val activity = Robolectric.buildActivity(VkIdActivity::class.java, VkIdActivity.createIntent(context, Config())).setup().get()
        settle { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        // Only the vk- prefix of the returned token is checked, not its full value.
        assertTrue(result.getStringExtra("ru.evtatia.sdk.auth.VkIdSilentToken")!!.startsWith("vk-"))
        // Exactly one request to /vk/silent with 51234567 in its body must reach the server, so a
        // repeated or missing silent call fails the test.
        assertEquals(1, GameServer.requests().count { it.path == "/vk/silent" && it.body.contains("51234567") })
    }
}
