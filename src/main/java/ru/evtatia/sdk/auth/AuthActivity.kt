/*
 * The sign-in flow's activity: one navigation graph of the flow's screens, starting at loading.
 * The flow's Config comes as an extra (defaults otherwise); the access token goes back as the result.
 * The profile starts it at a change's step, which hands a ResultData back; a caller starts it at a QR
 * sign-in request or failure, or at an outside service's sign-in that found no account or failed.
 */
package ru.evtatia.sdk.auth

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.createAuthApi
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelpFragment
import ru.evtatia.sdk.auth.email.confirm.EmailConfirmFragment
import ru.evtatia.sdk.auth.email.enter.EmailEnterFragment
import ru.evtatia.sdk.auth.loading.AuthLoadingFragment
import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailureFragment
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccessFragment
import ru.evtatia.sdk.auth.login.LoginEnterFragment
import ru.evtatia.sdk.auth.acceptTerms.AcceptTermsFragment
import ru.evtatia.sdk.auth.nickname.NicknameFragment
import ru.evtatia.sdk.auth.oauth.failure.OauthFailureFragment
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFoundFragment
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureFragment
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfoFragment
import ru.evtatia.sdk.auth.qrAuth.success.QrAuthSuccessFragment
import ru.evtatia.sdk.auth.password.create.PasswordCreateFragment
import ru.evtatia.sdk.auth.password.enter.PasswordEnterFragment
import ru.evtatia.sdk.auth.password.finish.PasswordFinishFragment
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirmFragment
import ru.evtatia.sdk.auth.phone.enter.PhoneEnterFragment
import ru.evtatia.sdk.auth.select.SelectAccountFragment

class AuthActivity : FragmentActivity() {

    lateinit var config: Config
        private set
    lateinit var interactor: AuthInteractor
        private set

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = intent.getParcelableExtra(EXTRA_CONFIG) ?: Config()
        interactor = AuthInteractor(createAuthApi(config.serviceUrl))
        setContentView(FragmentContainerView(this).apply { id = R.id.authNavHost })
        // Recreated, the restored host takes the same graph again, which restores its back stack.
        val host = if (savedInstanceState != null) {
            supportFragmentManager.findFragmentById(R.id.authNavHost) as NavHostFragment
        } else NavHostFragment().also { host ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.authNavHost, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
        val start = intent.getIntExtra(EXTRA_START_DESTINATION, R.id.authLoadingFragment)
        host.navController.setGraph(host.navController.createGraph(startDestination = start) {
            fragment<AuthLoadingFragment>(R.id.authLoadingFragment) {
                argument("isForcedRegistration") {
                    type = NavType.BoolType
                    defaultValue = false
                }
            }
            fragment<LoginEnterFragment>(R.id.loginEnterFragment)
            fragment<PasswordEnterFragment>(R.id.passwordEnterFragment)
            fragment<SelectAccountFragment>(R.id.selectAccountFragment)
            fragment<AuthFinishingFailureFragment>(R.id.authFinishingFailureFragment)
            fragment<AuthFinishingSuccessFragment>(R.id.authFinishingSuccessFragment)
            fragment<PasswordCreateFragment>(R.id.passwordCreateFragment)
            fragment<AcceptTermsFragment>(R.id.acceptTermsFragment)
            fragment<PasswordFinishFragment>(R.id.passwordFinishFragment)
            fragment<NicknameFragment>(R.id.nicknameFragment)
            fragment<PhoneEnterFragment>(R.id.phoneEnterFragment)
            fragment<PhoneConfirmFragment>(R.id.phoneConfirmFragment)
            fragment<EmailEnterFragment>(R.id.emailEnterFragment)
            fragment<EmailConfirmFragment>(R.id.emailConfirmFragment)
            fragment<ConfirmationHelpFragment>(R.id.confirmationHelpFragment)
            fragment<QrAuthInfoFragment>(R.id.qrAuthInfoFragment)
            fragment<QrAuthSuccessFragment>(R.id.qrAuthSuccessFragment)
            fragment<QrAuthFailureFragment>(R.id.qrAuthFailureFragment)
            fragment<OauthNotFoundFragment>(R.id.oauthNotFoundFragment)
            fragment<OauthFailureFragment>(R.id.oauthFailureFragment)
        }, intent.getBundleExtra(EXTRA_START_ARGS))
    }

    companion object {
        const val EXTRA_CONFIG = "ru.evtatia.sdk.auth.config"
        const val EXTRA_ACCESS_TOKEN = "ru.evtatia.sdk.auth.accessToken"
        /** A step to start at instead of loading (the profile's changes), with its arguments. */
        const val EXTRA_START_DESTINATION = "ru.evtatia.sdk.auth.startDestination"
        const val EXTRA_START_ARGS = "ru.evtatia.sdk.auth.startArgs"
        /** What a change step hands back to the profile. */
        const val EXTRA_RESULT_DATA = "ru.evtatia.sdk.auth.resultData"
        /** The QR failure screen's answer: the caller is to scan a code again. */
        const val RESULT_SCAN_AGAIN = android.app.Activity.RESULT_FIRST_USER
    }
}
