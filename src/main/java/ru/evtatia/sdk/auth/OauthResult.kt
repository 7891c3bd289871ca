package ru.evtatia.sdk.auth

/** What a social sign-in gave back to the flow. */
sealed interface OauthResult {

    /** Whether the social account was linked to the account being signed in or registered. */
    enum class OauthLinkStatus { LINKED, NOT_LINKED }
}
