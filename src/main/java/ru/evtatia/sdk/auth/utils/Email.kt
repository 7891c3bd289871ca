/*
 * Opens the user's mail app to write to [email]; with none installed, an error notice instead.
 */
package ru.evtatia.sdk.auth.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.channels.SendChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.views.notice.Notice

suspend fun Context.sendEmail(email: String, channel: SendChannel<Notice>) {
    try {
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        channel.noticeError(getString(R.string.auth_default_error))
    }
}
