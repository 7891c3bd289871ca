/*
 * Opening an outside service's sign-in (Sber ID, ESIA) for a link: its authorization address with
 * the link's parameters and the address it hands the code back to, in the service's app or a
 * browser; and the activity behind a context.
 */
package ru.evtatia.sdk.auth.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.channels.SendChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.guiCompose.views.notice.Notice

/** The address Sber ID hands the code back to, or null where none is set. */
fun Context.getSberIdReturnUrl(): String? = getString(R.string.auth_sber_id_return_url).ifBlank { null }

tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

@JvmName("findActivityOf")
fun findActivity(context: Context): Activity? = context.findActivity()

suspend fun Context.openSbol(params: SberOauthCodeParameters, returnUrl: String, channel: SendChannel<Notice>) = open(
    Uri.parse(params.authUrl).buildUpon()
        .appendQueryParameter("client_id", params.clientId)
        .appendQueryParameter("state", params.state)
        .appendQueryParameter("nonce", params.nonce)
        .appendQueryParameter("scope", params.scope)
        .appendQueryParameter("redirect_uri", returnUrl)
        .build(),
    channel,
)

suspend fun openEsia(activityContext: Context, parameters: EsiaOauthCodeParameters, notifier: SendChannel<Notice>) = activityContext.open(
    Uri.parse(parameters.authUrl).buildUpon()
        .appendQueryParameter("client_id", parameters.clientId)
        .appendQueryParameter("state", parameters.state)
        .appendQueryParameter("scope", parameters.scope)
        .appendQueryParameter("redirect_uri", activityContext.getString(R.string.auth_esia_return_url))
        .build(),
    notifier,
)

private suspend fun Context.open(uri: Uri, channel: SendChannel<Notice>) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: ActivityNotFoundException) {
        channel.noticeError(getString(R.string.auth_error_no_browser))
    }
}
