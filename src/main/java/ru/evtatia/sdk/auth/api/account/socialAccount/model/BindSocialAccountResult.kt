package ru.evtatia.sdk.auth.api.account.socialAccount.model

/** How binding a social account ([service]) that the sign-in came with ended; handed on with the token. */
data class BindSocialAccountResult(val service: String, val isBound: Boolean)
