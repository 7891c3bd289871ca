/*
 * Settings of one sign-in flow: what it is for, which texts and switches it uses and where the
 * sign-in service is.
 */
package ru.evtatia.sdk.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

@Parcelize
data class Config(
    val processType: ProcessType = ProcessType.LOGIN,
    val productType: ProductType = ProductType.WALLET,
    val enableAutoEnrollment: Boolean = false,
    val remoteConfig: RemoteConfig? = null,
    val supportEmail: String = "support@localhost",
    val supportPhone: String = "88000000000",
    val showServices: Boolean = true,
    val showNewAccountInformer: Boolean = false,
    val accessToken: String? = null,
    /** Why an e-mail is asked for (the e-mail screen's text); null: no particular reason. */
    val emailFillingReason: EmailFillingReason? = null,
    /** The outside services the profile offers to link. */
    val availableSocialAccounts: List<OauthServiceProvider> = OauthServiceProvider.values().toList(),
    /** The sign-in service's base URL. */
    val serviceUrl: String = "http://localhost:8089/auth/",
) : Parcelable {

    enum class ProductType { WALLET, WEBBANKIR }

    enum class ProcessType { LOGIN, ENROLLMENT, EMAIL }

    enum class EmailFillingReason { UPGRADE_STATUS, STATEMENTS }
}
