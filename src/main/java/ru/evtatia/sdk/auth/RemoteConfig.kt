/*
 * Texts and switches the sign-in screens take from the product's remote settings; null texts fall
 * back to the screens' own.
 */
package ru.evtatia.sdk.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemoteConfig(
    val passwordEnterScreenTitle: String? = null,
    val passwordEnterScreenWarning: String? = null,
    val passwordEnterScreenForceLoginWarning: String? = null,
    val restorePasswordEnabled: Boolean = true,
    /** The agreement a new password's account accepts (HTML), without and with an e-mail given. */
    val userAgreementTitle: String = "By continuing you accept the user agreement.",
    val userWithEmailAgreementTitle: String = "By continuing you accept the user agreement and agree to get e-mails.",
    val emailEnterScreenTitle: String? = null,
    val emailEnterScreenSubtitle: String? = null,
    val emailEnterActionText: String? = null,
    val oauthNotFoundTitle: String? = null,
    val oauthNotFoundText: String? = null,
    val oauthNotFoundEnrollmentTitle: String? = null,
    val oauthNotFoundLoginTitle: String? = null,
    val sberIdBoundSuccessText: String? = null,
    val sberIdUnboundDialogText: String? = null,
    val openSberIdDialogText: String? = null,
) : Parcelable
