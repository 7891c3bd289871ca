/*
 * Turns the flow's failures into the texts the screens show.
 */
package ru.evtatia.sdk.auth.utils

import android.content.Context
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.ProcessError

/**
 * Reads every text through the context it holds, so the strings come from that context's
 * resources.
 */
class ResourceMapper(private val context: Context) {

    /**
     * Only a FeatureFailure carries a ProcessError; any other failure, or an error not listed
     * here, gets the default error text. An invalid password and an invalid password-or-account
     * share one message, and an expired registration process shows the expiry dialog's title.
     */
    fun map(failure: Failure): String = when ((failure as? FeatureFailure)?.error) {
        is ProcessError.ErrorAccountNotFound -> context.getString(R.string.auth_error_account_not_found)
        is ProcessError.ErrorInvalidPassword, is ProcessError.ErrorInvalidPasswordOrAccount ->
            context.getString(R.string.auth_error_invalid_password)
        is ProcessError.ErrorInvalidCode -> context.getString(R.string.auth_error_invalid_code)
        is ProcessError.RegistrationProcessError.ProcessExpired -> context.getString(R.string.auth_expire_dialog_title)
        is ProcessError.ErrorContactTechnicalSupport -> context.getString(R.string.auth_error_contact_support)
        else -> context.getString(R.string.auth_default_error)
    }

    /**
     * Gives callers any other string resource through the same context.
     */
    fun getString(id: Int): String = context.getString(id)

    /**
     * The when has no else branch, so adding a provider value stops this compiling until it is
     * mapped here.
     */
    fun mapServiceProviderToStringName(provider: OauthServiceProvider): String = context.getString(
        when (provider) {
            OauthServiceProvider.SBER -> R.string.auth_social_account_sber
            OauthServiceProvider.VK -> R.string.auth_social_account_vk
            OauthServiceProvider.ESIA -> R.string.auth_social_account_esia
        }
    )
}
