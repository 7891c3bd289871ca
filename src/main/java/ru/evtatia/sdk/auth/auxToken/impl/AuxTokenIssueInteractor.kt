/*
 * The sign-in service's side of an aux-token grant, on the signed-in user's access token: who the
 * user is and what the application asks, then the token itself.
 */
package ru.evtatia.sdk.auth.auxToken.impl

import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.auxAuthorization.model.AuxTokenScope
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

/**
 * Both requests authorize with the header the interactor builds.
 */
interface AuxTokenApi {
    /**
     * The scope list goes out as one scope query parameter per name, as Retrofit does for a List.
     */
    @GET("aux/info")
    suspend fun info(
        @Header("Authorization") authorization: String,
        @Query("clientId") clientId: String,
        @Query("scope") scopes: List<String>,
    ): AuxInfoResponse

    @POST("aux/token")
    suspend fun issue(@Header("Authorization") authorization: String, @Body body: AuxTokenRequest): AuxTokenResponse
}

/**
 * Each inner list of scopes holds the texts of one requested right and becomes one
 * ApplicationInfo.Scope.
 */
data class AuxInfoResponse(
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("avatarUrl") val avatarUrl: String?,
    @SerializedName("applicationTitle") val applicationTitle: String,
    @SerializedName("scopes") val scopes: List<List<String>>,
)

data class AuxTokenRequest(@SerializedName("clientId") val clientId: String, @SerializedName("scopes") val scopes: List<String>)

data class AuxTokenResponse(@SerializedName("auxToken") val auxToken: String)

class AuxTokenIssueInteractor(private val api: AuxTokenApi) {

    /**
     * Uses Gson's default settings; no adapters are registered.
     */
    constructor(serviceUrl: String) : this(
        Retrofit.Builder().baseUrl(serviceUrl).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build().create(AuxTokenApi::class.java)
    )

    suspend fun load(accessToken: String, clientId: String, scopes: List<AuxTokenScope>): Pair<UserAccount, ApplicationInfo> {
        // The raw access token gets the "Bearer " prefix here, so callers pass it bare.
        val info = call { api.info("Bearer $accessToken", clientId, scopes.map { it.name }) }
        // A missing avatar or display name stays null in the UserAccount.
        return UserAccount(UserAccount.Avatar(info.avatarUrl), UserAccount.DisplayName(info.displayName)) to
            ApplicationInfo(info.applicationTitle, info.scopes.map { ApplicationInfo.Scope(it) })
    }

    /**
     * Returns only the token field of the reply.
     */
    suspend fun issue(accessToken: String, clientId: String, scopes: List<AuxTokenScope>): String =
        call { api.issue("Bearer $accessToken", AuxTokenRequest(clientId, scopes.map { it.name })) }.auxToken

    /**
     * Any exception, including Retrofit's for a non-2xx reply, becomes a TechnicalFailure, so
     * callers need to catch only Failure.
     */
    private suspend fun <T> call(block: suspend () -> T): T = try {
        block()
    } catch (e: Exception) {
        throw TechnicalFailure(e)
    }
}
