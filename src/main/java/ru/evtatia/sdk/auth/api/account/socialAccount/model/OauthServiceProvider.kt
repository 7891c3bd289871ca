package ru.evtatia.sdk.auth.api.account.socialAccount.model

/** An outside service an account can be linked to and signed in with. */
enum class OauthServiceProvider { SBER, VK, ESIA }
