package ru.evtatia.sdk.auth.qrAuth.failure

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureContract.Action
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureContract.Effect
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureContract.State
import ru.evtatia.sdk.auth.qrAuth.failure.impl.QrAuthFailureViewModelFactory
import ru.evtatia.sdk.auth.qrAuth.failure.presentation.QrAuthFailureController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.guiCompose.views.topbar.TopBarTestTags
import ru.evtatia.sdk.march.RuntimeViewModel

@RunWith(RobolectricTestRunner::class)
class QrAuthFailureScreenTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun retryShowsScanScreenAndCloseClosesIt() {
        val effects = mutableListOf<Effect>()
        rule.activityRule.scenario.onActivity { activity ->
            @Suppress("UNCHECKED_CAST")
            val viewModel = ViewModelProvider(activity, QrAuthFailureViewModelFactory())
                .get(RuntimeViewModel::class.java) as RuntimeViewModel<State, Action, Effect>
            activity.setContentView(fragmentComposeView(activity, null) {
                QrAuthFailureController(
                    viewModel = viewModel,
                    failure = FeatureFailure(ProcessError.RegistrationProcessError.ProcessExpired),
                    onBack = { viewModel.processAction(Action.Close) },
                    showEffect = { effects += it },
                )
            })
        }
        rule.onNodeWithText("Could not sign in by QR code").assertExists()
        rule.onNodeWithText("Time is up").assertExists()

        rule.onNodeWithTag("QrAuthFailureScreen.retry").performClick()
        rule.waitForIdle()
        assertEquals(listOf<Effect>(Effect.ShowScanScreen), effects)

        rule.onNodeWithTag(TopBarTestTags.NAVIGATION).performClick()
        rule.waitForIdle()
        assertEquals(listOf(Effect.ShowScanScreen, Effect.CloseScreen), effects)
    }
}
