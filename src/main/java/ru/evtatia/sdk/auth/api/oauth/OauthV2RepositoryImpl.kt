/*
 * Obtains an authorization code in two calls to the same API: it creates a process for a client
 * id, then uses the returned process id to request the code. Each request carries a bearer header
 * built from the injected token supplier. If the first call fails, that failure becomes the result
 * and the second call is never made.
 */
package ru.evtatia.sdk.auth.api.oauth

import ru.evtatia.sdk.auth.api.executeNotSuspendWithResult
import ru.evtatia.sdk.auth.api.oauth.domain.CreateAuthorizationCodeRequestApi
import ru.evtatia.sdk.auth.api.oauth.domain.CreateAuthorizationCodeResponse
import ru.evtatia.sdk.auth.api.oauth.domain.CreateProcessRequestApi
import ru.evtatia.sdk.auth.api.oauth.domain.toResultCreateAuthorizationCodeResponse
import ru.evtatia.sdk.auth.api.parseResponseToResult

class OauthV2RepositoryImpl(
    private val api: OauthV2Api,
    private val getToken: () -> String
): OauthV2Repository {
    /**
     * Calls getToken on every request, so each of the two calls uses whatever token the supplier
     * returns at that moment.
     */
    private fun prepareAuthorizationHeader(): String = "Bearer ${getToken()}"

    // Creates a process first, then requests an authorization code for it
    override fun createAuthorizationCode(clientId: String): Result<CreateAuthorizationCodeResponse> =
        executeNotSuspendWithResult {
            api
                .createProcess(
                    authorization = prepareAuthorizationHeader(),
                    body = CreateProcessRequestApi(clientId = clientId)
                )
                .parseResponseToResult()
                .fold(
                    onSuccess = { authorizationCode(processId = it.processId) },
                    onFailure = { Result.failure(it) }
                )
        }

    /**
     * This is the second step: a failure is returned as it is, and a success is mapped to the
     * exposed response type.
     */
    private fun authorizationCode(processId: String): Result<CreateAuthorizationCodeResponse> =
        executeNotSuspendWithResult {
            api
                .authorizationCode(
                    authorization = prepareAuthorizationHeader(),
                    body = CreateAuthorizationCodeRequestApi(processId = processId)
                )
                .parseResponseToResult()
                .toResultCreateAuthorizationCodeResponse()
        }
}
