/*
 * The Sber ID step of linking it to the profile: asks for access and opens Sber ID with the link's
 * parameters. Sber ID hands the code back to the return address, which comes here as a new intent;
 * its address goes back to the profile as the result's data. Leaving cancels.
 */
package ru.evtatia.sdk.auth.socialAccounts.sberId

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.socialAccounts.sberId.impl.SberIdViewModelFactory
import ru.evtatia.sdk.auth.socialAccounts.sberId.presentation.SberIdController
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

class SberIdActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, SberIdViewModelFactory())
            .get(RuntimeViewModel::class.java) as RuntimeViewModel<SberId.State, SberId.Action, SberId.Effect>
        val title = intent.getStringExtra(EXTRA_PROGRESS_TEXT)
            ?: getString(R.string.auth_social_account_dialog_title, getString(R.string.auth_social_account_sber))
        setContentView(fragmentComposeView(this, null) {
            SberIdController(viewModel, title, {}, ::finish)
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.data?.let {
            setResult(RESULT_OK, Intent().setData(it))
            finish()
        }
    }

    companion object {
        private const val EXTRA_CONFIG = "ru.evtatia.sdk.auth.config"
        private const val EXTRA_PROGRESS_TEXT = "ru.evtatia.sdk.auth.sberProgressText"

        fun createIntent(
            context: Context,
            config: Config,
            oauthCodeParameters: SberOauthCodeParameters,
            sberIdReturnUrl: String,
            progressText: String?,
        ): Intent = Intent(context, SberIdActivity::class.java)
            .putExtra(EXTRA_CONFIG, config)
            .putExtra("ru.evtatia.sdk.auth.sberReturnUrl", sberIdReturnUrl)
            .putExtra("ru.evtatia.sdk.auth.sberOauthCodeParameters", oauthCodeParameters)
            .putExtra(EXTRA_PROGRESS_TEXT, progressText)
    }
}
