/*
 * Sends a nickname to the service's account/nickname endpoint through Retrofit, with the access
 * token as a Bearer authorization header. The outcome is turned into Failure exceptions.
 */
package ru.evtatia.sdk.auth.nickname.impl

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ru.evtatia.sdk.auth.api.StepResponse
import ru.evtatia.sdk.auth.api.ValueRequest
import ru.evtatia.sdk.auth.api.model.IllegalParametersFailure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

interface NicknameApi {
    @POST("account/nickname")
    suspend fun setNickname(@Header("Authorization") authorization: String, @Body body: ValueRequest): StepResponse
}

/** Sets the nickname of the access token's account; a refused value fails as an illegal parameter. */
class NicknameInteractor(private val api: NicknameApi) {

    /**
     * Retrofit requires serviceUrl to end with a slash; otherwise baseUrl throws.
     */
    constructor(serviceUrl: String) : this(
        Retrofit.Builder().baseUrl(serviceUrl).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build().create(NicknameApi::class.java)
    )

    suspend fun setNickname(accessToken: String, nickname: String) {
        // Any exception from the call, such as a network or parsing error, becomes a
        // TechnicalFailure.
        val response = try {
            api.setNickname("Bearer $accessToken", ValueRequest(nickname))
        } catch (e: Exception) {
            throw TechnicalFailure(e)
        }
        // A response that carries an error throws with that error's parameter names; no error
        // means success.
        response.error?.let { throw IllegalParametersFailure(it.parameterNames) }
    }
}
