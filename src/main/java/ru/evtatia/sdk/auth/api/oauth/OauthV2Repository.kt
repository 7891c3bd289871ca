package ru.evtatia.sdk.auth.api.oauth

import ru.evtatia.sdk.auth.api.oauth.domain.CreateAuthorizationCodeResponse

/** Authorization codes for third-party clients, on the signed-in user's token. Blocking. */
interface OauthV2Repository {
    fun createAuthorizationCode(clientId: String): Result<CreateAuthorizationCodeResponse>
}
