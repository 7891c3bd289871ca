package ru.evtatia.sdk.auth.api.account.model

/** The signed-in user as the account screens show them: avatar and display name. */
data class UserAccount(val avatar: Avatar, val displayName: DisplayName) {
    data class Avatar(val url: String?)
    data class DisplayName(val title: String?)
}
