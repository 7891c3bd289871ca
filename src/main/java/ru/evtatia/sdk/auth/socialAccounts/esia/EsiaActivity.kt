/*
 * The ESIA (Gosuslugi) step of linking it to the profile: opens ESIA with the link's parameters.
 * ESIA hands the code back to the return address, which comes here as a new intent; its address goes
 * back to the profile as the result's data. Leaving cancels.
 */
package ru.evtatia.sdk.auth.socialAccounts.esia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.socialAccounts.esia.impl.EsiaViewModelFactory
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

class EsiaActivity : ComponentActivity() {

    @Suppress("UNCHECKED_CAST")
    fun getViewModel(): RuntimeViewModel<Esia.State, Esia.Action, Esia.Effect> =
        ViewModelProvider(this, EsiaViewModelFactory()).get(RuntimeViewModel::class.java)
            as RuntimeViewModel<Esia.State, Esia.Action, Esia.Effect>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = EsiaScreenContent(this)
        setContentView(fragmentComposeView(this, null) { content.invoke(currentComposer, 0) })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.data?.let {
            setResult(RESULT_OK, Intent().setData(it))
            finish()
        }
    }

    companion object {
        fun createIntent(context: Context, config: Config, oauthCodeParameters: EsiaOauthCodeParameters): Intent =
            Intent(context, EsiaActivity::class.java)
                .putExtra("ru.evtatia.sdk.auth.config", config)
                .putExtra("ru.evtatia.sdk.auth.esiaOauthCodeParameters", oauthCodeParameters)
    }
}

/** The ESIA controller's showEffect: the effects it does not handle itself need nothing more here. */
class EsiaActivityFunction(private val activity: EsiaActivity) : (Esia.Effect) -> Unit {
    override fun invoke(effect: Esia.Effect) {
        if (effect == Esia.Effect.Finish) activity.finish()
    }
}

/** The ESIA controller's onBack: leaving cancels the link. */
class EsiaActivityAction(private val activity: EsiaActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
