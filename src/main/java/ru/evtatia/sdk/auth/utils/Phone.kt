/*
 * Support phone helpers: dial it (an error notice with no dialer), and show it grouped as
 * 8-800-555-35-35 for an 11-digit number (others as given).
 */
package ru.evtatia.sdk.auth.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.channels.SendChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.views.notice.Notice

suspend fun Context.callPhone(phone: String, channel: SendChannel<Notice>) {
    try {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        channel.noticeError(getString(R.string.auth_default_error))
    }
}

fun formatAndMaskNumber(phone: String): String {
    val digits = phone.filter { it.isDigit() }
    if (digits.length != 11) return phone
    return "${digits[0]}-${digits.substring(1, 4)}-${digits.substring(4, 7)}-${digits.substring(7, 9)}-${digits.substring(9)}"
}
