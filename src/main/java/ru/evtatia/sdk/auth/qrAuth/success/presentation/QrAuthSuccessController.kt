/*
 * Links the QR auth success view model to its screen. Each effect from viewModel.effects is passed to
 * the caller's showEffect. Each value from viewModel.exceptions becomes an error notice, which is sent
 * through a channel that the screen reads.
 */
package ru.evtatia.sdk.auth.qrAuth.success.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.qrAuth.success.QrAuthSuccess
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe

@Composable
internal fun QrAuthSuccessController(
    viewModel: RuntimeViewModel<QrAuthSuccess.State, QrAuthSuccess.Action, QrAuthSuccess.Effect>,
    config: QrAuthConfig?,
    onBack: () -> Unit,
    showEffect: (QrAuthSuccess.Effect) -> Unit,
) {
    val context = LocalContext.current
    // remember keeps one channel across recompositions, so the screen and the sender share it;
    // being unbuffered, send suspends until the screen receives.
    val notice = remember { Channel<Notice>() }

    viewModel.effects.observe { effect ->
        showEffect(effect)
    }
    viewModel.exceptions.observe {
        // The notice always uses the generic localized error text, whatever value triggered it.
        notice.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    QrAuthSuccessScreen(
        notice = notice,
        config = config,
        onBack = onBack,
    )
}
