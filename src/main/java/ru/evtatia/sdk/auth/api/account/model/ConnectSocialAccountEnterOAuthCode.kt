package ru.evtatia.sdk.auth.api.account.model

import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

/** A link to [oauthService] the service started: its app is opened with [oauthCodeParameters]. */
data class ConnectSocialAccountEnterOAuthCode(
    val oauthService: OauthServiceProvider,
    val oauthCodeParameters: OauthCodeParameters,
)
