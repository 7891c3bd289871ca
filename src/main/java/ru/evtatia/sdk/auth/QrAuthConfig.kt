/*
 * Settings of a QR sign-in: the signed-in user's access token, which confirms the request shown by
 * the QR code, and where the sign-in service is.
 */
package ru.evtatia.sdk.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QrAuthConfig(
    val accessToken: String,
    val serviceUrl: String = "http://localhost:8089/auth/",
) : Parcelable
