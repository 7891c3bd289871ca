/*
 * Declares the two blocking OAuth v2 requests: creating a process and creating an authorization
 * code. Each returns a Call that the caller executes, for example with parseResponseToResult, and
 * each sends the Authorization header value exactly as given.
 */
package ru.evtatia.sdk.auth.api.oauth

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ru.evtatia.sdk.auth.api.oauth.domain.CreateAuthorizationCodeRequestApi
import ru.evtatia.sdk.auth.api.oauth.domain.CreateAuthorizationCodeResponseApi
import ru.evtatia.sdk.auth.api.oauth.domain.CreateProcessRequestApi
import ru.evtatia.sdk.auth.api.oauth.domain.CreateProcessResponseApi

interface OauthV2Api {

    @POST("oauth/v2/process")
    fun createProcess(
        @Header("Authorization") authorization: String,
        @Body body: CreateProcessRequestApi,
    ): Call<CreateProcessResponseApi>

    @POST("oauth/v2/authorization-code")
    fun authorizationCode(
        @Header("Authorization") authorization: String,
        @Body body: CreateAuthorizationCodeRequestApi,
    ): Call<CreateAuthorizationCodeResponseApi>
}
