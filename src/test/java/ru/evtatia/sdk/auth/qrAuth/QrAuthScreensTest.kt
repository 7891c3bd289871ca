package ru.evtatia.sdk.auth.qrAuth

import android.os.Looper
import androidx.activity.ComponentActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import dev.axmol.host.GameServer
import dev.axmol.host.SignInGrants
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.LoginStep
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.createAuthApi
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo
import ru.evtatia.sdk.auth.qrAuth.info.impl.QrAuthInfoInteractor
import ru.evtatia.sdk.auth.qrAuth.info.impl.QrAuthInfoViewModelFactory
import ru.evtatia.sdk.auth.qrAuth.info.presentation.QrAuthInfoController
import ru.evtatia.sdk.auth.qrAuth.success.QrAuthSuccess
import ru.evtatia.sdk.auth.qrAuth.success.impl.QrAuthSuccessViewModelFactory
import ru.evtatia.sdk.auth.qrAuth.success.presentation.QrAuthSuccessController
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/** Signs "player" in at the stand-in service and gives the access token. */
fun signIn(): String = runBlocking {
    GameServer.start()
    val interactor = AuthInteractor(createAuthApi("http://localhost:8089/auth/"))
    val process = interactor.startProcess(ProcessType.LOGIN)
    interactor.enterLogin(process.processId, "player")
    (interactor.enterPassword(process.processId, "secret1") as LoginStep.Success).accessToken
}

@RunWith(RobolectricTestRunner::class)
class QrAuthScreensTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun acceptedRequestSignsTheOtherDeviceIn() {
        val config = QrAuthConfig(signIn())
        val processId = SignInGrants.showQrCode("Pixel 9", "Game console")
        val effects = mutableListOf<QrAuthInfo.Effect>()
        rule.activityRule.scenario.onActivity { activity ->
            @Suppress("UNCHECKED_CAST")
            val viewModel = ViewModelProvider(activity, QrAuthInfoViewModelFactory(QrAuthInfoInteractor(config)))
                .get(RuntimeViewModel::class.java) as RuntimeViewModel<QrAuthInfo.State, QrAuthInfo.Action, QrAuthInfo.Effect>
            activity.setContentView(fragmentComposeView(activity, null) {
                QrAuthInfoController(viewModel, processId, config, ResourceMapper(activity), {}, { effects += it })
            })
        }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Sign in to Game console?")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("QrAuthInfoScreen.accept").performClick()
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); effects.isNotEmpty() }
        assertEquals(listOf<QrAuthInfo.Effect>(QrAuthInfo.Effect.ShowSuccess), effects)
        assertEquals("1", SignInGrants.qrRequest(processId).acceptedBy)
    }

    @Test
    fun successScreenCloses() {
        val effects = mutableListOf<QrAuthSuccess.Effect>()
        rule.activityRule.scenario.onActivity { activity ->
            @Suppress("UNCHECKED_CAST")
            val viewModel = ViewModelProvider(activity, QrAuthSuccessViewModelFactory())
                .get(RuntimeViewModel::class.java) as RuntimeViewModel<QrAuthSuccess.State, QrAuthSuccess.Action, QrAuthSuccess.Effect>
            activity.setContentView(fragmentComposeView(activity, null) {
                QrAuthSuccessController(viewModel, null, { viewModel.i(QrAuthSuccess.Action.Close) }, { effects += it })
            })
        }
        rule.onNodeWithTag("QrAuthSuccessScreen.close").performClick()
        rule.waitForIdle()
        assertEquals(listOf<QrAuthSuccess.Effect>(QrAuthSuccess.Effect.CloseScreen), effects)
    }
}
