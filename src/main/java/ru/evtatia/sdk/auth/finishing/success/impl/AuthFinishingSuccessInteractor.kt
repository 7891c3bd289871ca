/*
 * The sign-in service's end of a process: the token of a finished process (acquire) and the
 * account of a token.
 */
package ru.evtatia.sdk.auth.finishing.success.impl

import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import ru.evtatia.sdk.auth.api.ErrorApi
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

/**
 * Retrofit description of the two calls; the relative paths are resolved against the base URL
 * given to the builder.
 */
interface AuthFinishingSuccessApi {
    @POST("acquire/{processId}")
    suspend fun acquire(@Path("processId") processId: String): AcquireResponse

    @GET("account")
    suspend fun account(@Header("Authorization") authorization: String): AccountResponse
}

/**
 * Both fields are nullable: acquire treats a present error as the answer, whatever the token
 * holds.
 */
data class AcquireResponse(@SerializedName("accessToken") val accessToken: String?, @SerializedName("error") val error: ErrorApi?)

data class AccountResponse(@SerializedName("displayName") val displayName: String?, @SerializedName("avatarUrl") val avatarUrl: String?)

class AuthFinishingSuccessInteractor(private val api: AuthFinishingSuccessApi) {

    /**
     * Builds the API with a new OkHttpClient and Gson parsing; Retrofit rejects a base URL whose
     * path does not end with a slash.
     */
    constructor(serviceUrl: String) : this(
        Retrofit.Builder().baseUrl(serviceUrl).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build().create(AuthFinishingSuccessApi::class.java)
    )

    suspend fun acquire(processId: String): String {
        val response = call { api.acquire(processId) }
        // An error type of ProcessExpired becomes the expired-process failure and any other type
        // asks to contact support; this throw sits outside call, so it reaches the caller as a
        // FeatureFailure rather than being wrapped.
        response.error?.let {
            throw FeatureFailure(
                if (it.type == "ProcessExpired") ProcessError.RegistrationProcessError.ProcessExpired
                else ProcessError.ErrorContactTechnicalSupport
            )
        }
        // A response with neither an error nor a token counts as a technical failure.
        return response.accessToken ?: throw TechnicalFailure()
    }

    suspend fun loadAccount(accessToken: String): UserAccount {
        val response = call { api.account("Bearer $accessToken") }
        return UserAccount(UserAccount.Avatar(response.avatarUrl), UserAccount.DisplayName(response.displayName))
    }

    /**
     * Any exception from the block, such as a network failure, a non-success HTTP status or a
     * parsing error, is rethrown wrapped in TechnicalFailure.
     */
    private suspend fun <T> call(block: suspend () -> T): T = try {
        block()
    } catch (e: Exception) {
        throw TechnicalFailure(e)
    }
}
