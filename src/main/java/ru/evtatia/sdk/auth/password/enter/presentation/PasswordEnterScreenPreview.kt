/*
 * Renders PasswordEnterScreen in the IDE preview with fixed sample inputs instead of a view model:
 * an enrollment process, a fixed product type with its remote config, no account and services
 * hidden.
 */
package ru.evtatia.sdk.auth.password.enter.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.ui.compose.remoteConfigWebbankir
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Preview
@Composable
private fun PasswordEnterScreenPreview() {
    // Nothing is ever sent on this channel, so the preview shows no notices.
    val channel = remember { Channel<Notice>() }
    val context = LocalContext.current
    // The state is a fixed Content value because no view model supplies states here.
    val state = PasswordEnterUiState.Content(false, "")
    val productType = Config.ProductType.WEBBANKIR
    val processType = ProcessType.ENROLLMENT
    // Every callback is empty, so typing and taps in the preview do nothing, and the
    // ResourceMapper is built from the preview's context.
    PasswordEnterScreen(
        state = state,
        notices = channel,
        remoteConfig = remoteConfigWebbankir,
        forceLogin = false,
        processType = processType,
        productType = productType,
        account = null,
        showServices = false,
        resourceMapper = ResourceMapper(context),
        onBack = {},
        onForgotPasswordClick = {},
        onPasswordChanged = {},
        onActionClick = {}
    )
}
