/*
 * What the change steps (e-mail, phone) hand back to the profile when they end: the new value and
 * how the change went, shown by the profile's success sheet.
 */
package ru.evtatia.sdk.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResultData(
    val email: String? = null,
    val userHadEmail: Boolean = false,
    val marketingAccepted: Boolean = false,
    val phone: String? = null,
) : Parcelable
