/*
 * Drives the aux-token consent screen. It uses a signed-in token, one "payments" scope and client
 * "game-client". The factory builds a `RuntimeViewModel` scoped to the test activity, and the
 * Compose controller renders it there, appending each effect it emits to `effects`. Deny must
 * first ask for confirmation and Stay must go back. Allow must then yield exactly one
 * `AuxTokenIssued` effect, whose token the host's `SignInGrants` maps to "1:game-client".
 */
package ru.evtatia.sdk.auth.auxToken

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import dev.axmol.host.SignInGrants
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.api.auxAuthorization.model.AuxTokenScope
import ru.evtatia.sdk.auth.auxToken.impl.AuxTokenIssueInteractor
import ru.evtatia.sdk.auth.auxToken.impl.AuxTokenIssueViewModelFactory
import ru.evtatia.sdk.auth.auxToken.presentation.AuxTokenIssueController
import ru.evtatia.sdk.auth.qrAuth.signIn
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

@RunWith(RobolectricTestRunner::class)
class AuxTokenIssueTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun allowedClientGetsAnAuxToken() {
        val token = signIn()
        val scopes = listOf(AuxTokenScope("payments"))
        val effects = mutableListOf<AuxTokenIssue.Effect>()
        // `onActivity` runs on the main thread. `ViewModelProvider` ties the view model to this
        // activity, so the factory is asked for it there.
        rule.activityRule.scenario.onActivity { activity ->
            val factory = AuxTokenIssueViewModelFactory(token, "game-client", scopes, AuxTokenIssueInteractor("http://localhost:8089/auth/"))
            // The provider only knows the raw class, so the generic types are cast unchecked. A
            // mismatch with the factory's real types would surface only when a state, action or
            // effect is used.
            @Suppress("UNCHECKED_CAST")
            val viewModel = ViewModelProvider(activity, factory).get(RuntimeViewModel::class.java)
                as RuntimeViewModel<AuxTokenIssue.State, AuxTokenIssue.Action, AuxTokenIssue.Effect>
            // `setContentView` replaces the activity's content with a compose view around the
            // controller. Its effect callback fills `effects`, and the last callback does nothing.
            activity.setContentView(fragmentComposeView(activity, null) {
                AuxTokenIssueController(viewModel, token, scopes, "game-client", ResourceMapper(activity), { effects += it }, {})
            })
        }
        // The scope's description appears only once the screen has loaded. `substring = true` lets
        // it match inside a longer line.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("— Pay from your wallet", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Deny").performClick()
        // The confirmation must exist right after Deny, with no wait, since the click already
        // synchronises Compose.
        rule.onNodeWithText("Leave without allowing access?").assertExists()
        rule.onNodeWithText("Stay").performClick()

        rule.onNodeWithText("Allow").performClick()
        // Each poll runs main-looper work due within 20 ms, so delayed posts that emit the effect
        // can run.
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); effects.isNotEmpty() }
        // `single()` fails on zero or several effects, and the cast fails on any other effect
        // type.
        val issued = effects.single() as AuxTokenIssue.Effect.AuxTokenIssued
        assertEquals("1:game-client", SignInGrants.auxTokens[issued.auxToken])
    }
}
