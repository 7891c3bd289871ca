/*
 * A service an account is used in (wallet, games, ...), shown by its logo next to the account.
 */
package ru.evtatia.sdk.auth.api.account.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Service(val type: ServiceType, val name: String, val logoUrl: String) : Parcelable

enum class ServiceType { WALLET, GAMES }
