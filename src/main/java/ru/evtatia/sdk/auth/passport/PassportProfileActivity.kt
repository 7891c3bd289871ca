/*
 * The profile's own entry: an activity started with a Config that carries the signed-in user's
 * access token (and, after a change step, its ResultData). Without a token there is no profile to
 * show, so it finishes at once. A change's steps run in AuthActivity, started at that step; when
 * they end, the profile starts again with what they handed back.
 */
package ru.evtatia.sdk.auth.passport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.AuthActivity
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.email.confirm.EmailConfirmFragment
import ru.evtatia.sdk.auth.nickname.NicknameFragment
import ru.evtatia.sdk.auth.passport.impl.PassportProfileInteractor
import ru.evtatia.sdk.auth.passport.impl.PassportProfileViewModelFactory
import ru.evtatia.sdk.auth.passport.presentation.PassportProfileController
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * Each instance shows one profile; after a change step it is replaced by a fresh instance rather
 * than updated.
 */
class PassportProfileActivity : ComponentActivity() {

    /**
     * Registered as a property, so the launcher exists before the activity starts, as the result
     * API requires.
     */
    @Suppress("DEPRECATION")
    private val changes = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A change step that ends without RESULT_OK leaves this profile as it is.
        if (it.resultCode != RESULT_OK) return@registerForActivityResult
        val config: Config = intent.getParcelableExtra(AuthActivity.EXTRA_CONFIG) ?: Config()
        // The new instance gets processType LOGIN, so its factory does not start the e-mail change
        // again. It also gets the step's ResultData for the success sheet, or a default ResultData
        // when the step handed none back.
        startActivity(createIntent(this, config.copy(processType = Config.ProcessType.LOGIN), it.data?.getParcelableExtra(AuthActivity.EXTRA_RESULT_DATA) ?: ResultData()))
        // Finishing leaves only the new profile on top of the back stack.
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config: Config = intent.getParcelableExtra(AuthActivity.EXTRA_CONFIG) ?: Config()
        // Leaves before any view is set; finish() returns Unit, as onCreate does.
        val accessToken = config.accessToken ?: return finish()
        val resultData: ResultData = intent.getParcelableExtra(AuthActivity.EXTRA_RESULT_DATA) ?: ResultData()
        // The e-mail flag makes the first load go on to the e-mail change; the interactor talks to
        // config.serviceUrl.
        val factory = PassportProfileViewModelFactory(
            accessToken,
            config.processType == Config.ProcessType.EMAIL,
            resultData,
            PassportProfileInteractor(config.serviceUrl),
        )
        // ViewModelProvider hands back the stored model when the activity is recreated, so the
        // factory and the first load run once per model, not once per configuration change.
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this, factory).get(RuntimeViewModel::class.java)
            as RuntimeViewModel<PassportProfile.State, PassportProfile.Action, PassportProfile.Effect>
        // Only the four change effects are handled here, each opening AuthActivity at its step's
        // destination; this lambda ignores every other effect.
        setContentView(fragmentComposeView(this, null) {
            PassportProfileController(
                viewModel = viewModel,
                config = config,
                remoteConfig = config.remoteConfig ?: RemoteConfig(),
                resultData = resultData,
                resourceMapper = ResourceMapper(this),
                showEffect = { effect ->
                    when (effect) {
                        is PassportProfile.Effect.OpenChangeEmail -> openChange(config, R.id.emailEnterFragment,
                            BaseFragment.processArgs(effect.process).apply { putBoolean(EmailConfirmFragment.ARG_USER_HAD_EMAIL, effect.userHadEmail) })
                        is PassportProfile.Effect.OpenChangePhone -> openChange(config, R.id.phoneEnterFragment, BaseFragment.processArgs(effect.process))
                        is PassportProfile.Effect.OpenChangePassword -> openChange(config, R.id.passwordCreateFragment, BaseFragment.processArgs(effect.process))
                        is PassportProfile.Effect.OpenChangeName ->
                            openChange(config, R.id.nicknameFragment, bundleOf(NicknameFragment.ARG_ACCESS_TOKEN to effect.accessToken))
                        else -> Unit
                    }
                },
                onBack = ::finish,
            )
        })
    }

    /**
     * AuthActivity gets the same config, the destination id and its arguments; its result comes
     * back to changes.
     */
    private fun openChange(config: Config, destination: Int, args: Bundle) = changes.launch(
        Intent(this, AuthActivity::class.java).putExtra(AuthActivity.EXTRA_CONFIG, config)
            .putExtra(AuthActivity.EXTRA_START_DESTINATION, destination).putExtra(AuthActivity.EXTRA_START_ARGS, args)
    )

    companion object {
        fun createIntent(context: Context, config: Config, resultData: ResultData = ResultData()): Intent =
            Intent(context, PassportProfileActivity::class.java)
                .putExtra(AuthActivity.EXTRA_CONFIG, config)
                .putExtra(AuthActivity.EXTRA_RESULT_DATA, resultData)
    }
}
