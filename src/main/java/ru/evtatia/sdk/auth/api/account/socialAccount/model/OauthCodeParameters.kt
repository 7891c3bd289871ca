/*
 * What an outside service's sign-in is opened with to give a code for linking: the client, the
 * link's state, a nonce, the scope and the service's authorization address.
 */
package ru.evtatia.sdk.auth.api.account.socialAccount.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface OauthCodeParameters {
    val state: String
}

@Parcelize
data class SberOauthCodeParameters(
    val clientId: String,
    override val state: String,
    val nonce: String,
    val scope: String,
    val authUrl: String,
) : OauthCodeParameters, Parcelable

@Parcelize
data class EsiaOauthCodeParameters(
    val clientId: String,
    override val state: String,
    val scope: String,
    val authUrl: String,
) : OauthCodeParameters, Parcelable

data class VkOauthCodeParameters(override val state: String) : OauthCodeParameters
