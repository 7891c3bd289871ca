/*
 * The account choice: a title, one row per account (with its services' logos when shown), an
 * optional informer about new accounts and a button to create one. Notices arrive over a channel.
 */
package ru.evtatia.sdk.auth.select.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.ui.compose.ItemImageRoundIconServicesView
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.SecondaryButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeSnackbarHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.observe

/**
 * Draws the choice from the given accounts; Progress only disables the rows and the new-account
 * button, and no spinner is shown.
 */
@Composable
internal fun SelectAccountScreen(
    uiState: SelectAccountUiState,
    channel: ReceiveChannel<Notice>,
    processType: ProcessType,
    productType: Config.ProductType,
    remoteConfig: RemoteConfig?,
    accounts: Array<Account>,
    isShowServices: Boolean,
    isShowNewAccountInformer: Boolean,
    onBack: () -> Unit,
    onNewAccount: () -> Unit,
    onAccountSelected: (Account) -> Unit,
) {
    // Remembered so queued snackbars outlive recomposition; notices from the channel are shown
    // through it in the Scaffold's host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    channel.observe { it.show(noticeService) }
    // Any state other than Progress leaves the rows and the button enabled, so taps are blocked
    // only while the UI state is Progress.
    val enabled = uiState != SelectAccountUiState.Progress
    // Items are rebuilt only when a key changes. Remember compares keys with equals, which for
    // arrays is identity, so a new array with equal contents still rebuilds the items.
    val items = remember(accounts, isShowServices) { accounts.map { AccountItem(it, isShowServices) } }
    Scaffold(
        backgroundColor = YooTheme.colors.background.primary,
        topBar = { TopBar(title = "", onNavigationClick = onBack) },
        snackbarHost = { NoticeSnackbarHost(snackbarHostState, noticeService) },
    ) { paddingValues ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The title is the list's first item, so it scrolls with the accounts.
            item {
                Text(
                    text = stringResource(R.string.auth_select_account_title),
                    modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceS),
                    style = YooTheme.typography.title,
                )
            }
            // Services are passed only when the item's flag is set; otherwise an empty list hides
            // the logos.
            items(items) { item ->
                ItemImageRoundIconServicesView(
                    title = item.account.title,
                    subtitle = item.account.logoUrl,
                    services = if (item.showServices) item.account.services else emptyList(),
                    onClick = { onAccountSelected(item.account) },
                    enabled = enabled,
                )
            }
            // The informer sits between the accounts and the button, and only when it is asked
            // for.
            if (isShowNewAccountInformer) item(content = NewAccountInformerLambda)
            item {
                // Disabled together with the rows while the UI state is Progress.
                SecondaryButton(
                    text = stringResource(R.string.auth_select_account_new),
                    modifier = Modifier.padding(YooTheme.dimens.spaceM).fillMaxWidth(),
                    enabled = enabled,
                    onClick = onNewAccount,
                )
            }
        }
    }
}

/** Tells that a new account is made for the login typed. */
@Composable
internal fun NewAccountInformer() {
    // Padded like the title so the informer lines up with it.
    Column(modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceS)) {
        Text(
            text = stringResource(R.string.auth_select_account_informer),
            style = YooTheme.typography.subhead.copy(color = YooTheme.colors.text.secondary),
        )
    }
}
