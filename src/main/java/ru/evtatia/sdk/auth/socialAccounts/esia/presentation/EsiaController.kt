/*
 * Binds an Esia runtime view model to its screen. Finish effects call onBack, Open effects launch
 * openEsia with OAuth code parameters taken from the hosting activity's intent, and other effects
 * go to showEffect. Exceptions become a default error Notice on a channel shared with EsiaScreen
 * and openEsia. States are mapped to EsiaUiState, starting from Empty.
 */
package ru.evtatia.sdk.auth.socialAccounts.esia.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.socialAccounts.esia.Esia
import ru.evtatia.sdk.auth.utils.findActivity
import ru.evtatia.sdk.auth.utils.openEsia
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
public fun EsiaController(
    viewModel: RuntimeViewModel<Esia.State, Esia.Action, Esia.Effect>,
    showEffect: (Esia.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps one channel across recompositions, so notices sent here and by openEsia reach
    // the same screen collector.
    val notifier = remember { Channel<Notice>() }
    // When no activity is found, intent is null, so every Open effect ends in Cancel.
    val intent = findActivity(context)?.intent

    viewModel.effects.observe { effect ->
        when (effect) {
            is Esia.Effect.Finish -> onBack()

            is Esia.Effect.Open -> {
                val parameters =
                    intent?.getParcelableExtra<EsiaOauthCodeParameters>("ru.evtatia.sdk.auth.esiaOauthCodeParameters")
                if (parameters != null) {
                    openEsia(
                        activityContext = context,
                        parameters = parameters,
                        notifier = notifier
                    )
                } else {
                    // Missing parameters cancel the flow instead of opening Esia.
                    viewModel.handleAction(Esia.Action.Cancel)
                }
            }

            else -> showEffect(effect)
        }
    }

    // The exception itself is ignored; every failure shows the same default message.
    viewModel.exceptions.observe { _ ->
        val defaultMessage = context.getString(R.string.auth_default_error)
        notifier.send(element = Notice.error(defaultMessage))
    }

    val state: EsiaUiState by viewModel.states.observeAsState(
        EsiaUiState.Empty
    ) { state -> state.mapToUiState() }

    EsiaScreen(
        state = state,
        notifier = notifier,
        onBack = onBack,
        onOpen = { viewModel.handleAction(Esia.Action.Open) }
    )
}
