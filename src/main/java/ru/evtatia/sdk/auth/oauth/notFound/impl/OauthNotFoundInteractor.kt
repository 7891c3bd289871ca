/*
 * The sign-in service's side of an outside-service process that found no account: it goes on as
 * an enrollment or as a login, each a new process of the service.
 */
package ru.evtatia.sdk.auth.oauth.notFound.impl

import okhttp3.OkHttpClient
import org.threeten.bp.OffsetDateTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.POST
import retrofit2.http.Path
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.StepResponse
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.Process
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

/**
 * Both steps share one endpoint: the interactor fills {step} with "registration" or "login", and
 * the JSON reply is read as a StepResponse.
 */
interface OauthProcessApi {
    @POST("oauth/process/{processId}/{step}")
    suspend fun start(@Path("processId") processId: String, @Path("step") step: String): StepResponse
}

class OauthNotFoundInteractor(private val api: OauthProcessApi) {

    /**
     * Builds the API from the service URL with a plain OkHttpClient and Gson; Retrofit's baseUrl
     * rejects a URL whose path does not end in a slash.
     */
    constructor(serviceUrl: String) : this(
        Retrofit.Builder().baseUrl(serviceUrl).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build().create(OauthProcessApi::class.java)
    )

    suspend fun startRegistration(processId: String): Process = start(processId, "registration")

    suspend fun startLogin(processId: String): Process = start(processId, "login")

    private suspend fun start(processId: String, step: String): Process {
        // Any exception the call throws, from the network or from parsing, reaches the caller as a
        // TechnicalFailure.
        val response = try {
            api.start(processId, step)
        } catch (e: Exception) {
            throw TechnicalFailure(e)
        }
        // An error in the reply stops here: only the type "ProcessExpired" maps to ProcessExpired,
        // and any other type maps to ErrorContactTechnicalSupport.
        response.error?.let {
            throw FeatureFailure(
                if (it.type == "ProcessExpired") ProcessError.RegistrationProcessError.ProcessExpired
                else ProcessError.ErrorContactTechnicalSupport
            )
        }
        // Without an error, the reply must carry processId and a type that names a ProcessType
        // constant exactly, or valueOf throws.
        return Process(response.processId!!, ProcessType.valueOf(response.type!!), OffsetDateTime.parse(response.expireAt))
    }
}
