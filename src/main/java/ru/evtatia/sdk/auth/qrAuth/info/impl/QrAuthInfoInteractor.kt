/*
 * The sign-in service's side of a QR sign-in request, on the signed-in user's access token.
 */
package ru.evtatia.sdk.auth.qrAuth.info.impl

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.api.ErrorApi
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo
import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.ProcessError
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient

/**
 * Retrofit service for one QR sign-in process; both calls put the process id in the path and the
 * bearer token in the Authorization header.
 */
interface QrAuthApi {
    @GET("qr/{processId}")
    suspend fun info(@Header("Authorization") authorization: String, @Path("processId") processId: String): QrAuthResponse

    /**
     * With the default argument, Gson sends an empty JSON object as the body.
     */
    @POST("qr/{processId}/accept")
    suspend fun accept(@Header("Authorization") authorization: String, @Path("processId") processId: String, @Body body: Map<String, String> = emptyMap()): QrAuthResponse
}

/**
 * Every field is nullable because Gson leaves absent fields null; a non-null error makes call
 * below throw instead of returning the reply.
 */
data class QrAuthResponse(
    @SerializedName("deviceTitle") val deviceTitle: String?,
    @SerializedName("applicationTitle") val applicationTitle: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("error") val error: ErrorApi?,
)

class QrAuthInfoInteractor(private val api: QrAuthApi, private val accessToken: String) {

    /**
     * Builds the service from the config's base URL with a new OkHttp client and Gson conversion.
     */
    constructor(config: QrAuthConfig) : this(
        Retrofit.Builder().baseUrl(config.serviceUrl).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build().create(QrAuthApi::class.java),
        config.accessToken,
    )

    suspend fun loadInfo(processId: String): QrAuthInfo.Request {
        val response = call { api.info("Bearer $accessToken", processId) }
        // Missing titles become empty strings, so the request never holds null.
        return QrAuthInfo.Request(response.deviceTitle.orEmpty(), response.applicationTitle.orEmpty())
    }

    suspend fun accept(processId: String) {
        call { api.accept("Bearer $accessToken", processId) }
    }

    /**
     * Any exception from the request, including the HttpException Retrofit throws for a non-2xx
     * reply, is wrapped in TechnicalFailure. A reply that carries an error becomes FeatureFailure.
     * Error type "ProcessExpired" maps to ProcessExpired, and any other type maps to the
     * contact-support error.
     */
    private suspend fun call(block: suspend () -> QrAuthResponse): QrAuthResponse {
        val response = try {
            block()
        } catch (e: Exception) {
            throw TechnicalFailure(e)
        }
        response.error?.let {
            throw FeatureFailure(
                if (it.type == "ProcessExpired") ProcessError.RegistrationProcessError.ProcessExpired
                else ProcessError.ErrorContactTechnicalSupport
            )
        }
        return response
    }
}
