/*
 * The sign-in service's account part on the user's access token: the profile, the processes that
 * change the e-mail, phone or password, and linking outside accounts.
 */
package ru.evtatia.sdk.auth.passport.impl

import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import org.threeten.bp.OffsetDateTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import ru.evtatia.sdk.auth.api.ErrorApi
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.StepResponse
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.VkOauthCodeParameters
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.Process
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.passport.PassportProfile

/**
 * Every call sends the access token as a Bearer Authorization header, which the interactor builds.
 */
interface PassportProfileApi {
    @GET("profile")
    suspend fun profile(@Header("Authorization") authorization: String): ProfileResponse

    /**
     * kind is the change's name, taken from the ProcessType; the body is empty by default.
     */
    @POST("profile/change/{kind}")
    suspend fun change(@Header("Authorization") authorization: String, @Path("kind") kind: String, @Body body: Map<String, String> = emptyMap()): StepResponse

    /**
     * Starts a link at profile/social/{service}/start with an empty body unless the caller passes
     * others.
     */
    @POST("profile/social/{service}/{step}")
    suspend fun startLink(@Header("Authorization") authorization: String, @Path("service") service: String, @Path("step") step: String = "start", @Body body: Map<String, String> = emptyMap()): OauthCodeResponse

    /**
     * Shares the path with startLink; the interactor uses step "bind" with the sign-in's values,
     * and "unbind" with an empty body.
     */
    @POST("profile/social/{service}/{step}")
    suspend fun link(@Header("Authorization") authorization: String, @Path("service") service: String, @Path("step") step: String, @Body body: Map<String, String>): ProfileResponse
}

/**
 * error is set when the service refused; linked holds provider names that must match
 * OauthServiceProvider constants.
 */
data class ProfileResponse(
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("linked") val linked: List<String>?,
    @SerializedName("error") val error: ErrorApi?,
)

/**
 * Only SBER uses all five values; ESIA skips nonce, and VK uses only state.
 */
data class OauthCodeResponse(
    @SerializedName("clientId") val clientId: String,
    @SerializedName("state") val state: String,
    @SerializedName("nonce") val nonce: String,
    @SerializedName("scope") val scope: String,
    @SerializedName("authUrl") val authUrl: String,
)

class PassportProfileInteractor(private val api: PassportProfileApi) {

    constructor(serviceUrl: String) : this(
        Retrofit.Builder().baseUrl(serviceUrl).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build().create(PassportProfileApi::class.java)
    )

    /**
     * call wraps the request's exceptions; a reply that carries an error then fails in toProfile.
     */
    suspend fun load(accessToken: String): PassportProfile.Profile = call { api.profile(bearer(accessToken)) }.toProfile()

    suspend fun startChange(accessToken: String, type: ProcessType): Process {
        // CHANGE_EMAIL becomes "email", so the request goes to profile/change/email; a type
        // without that prefix is sent as its whole name in lower case.
        val response = call { api.change(bearer(accessToken), type.name.removePrefix("CHANGE_").lowercase()) }
        // An error in the reply wins over any process fields.
        response.error?.let { throw it.toFailure() }
        // Without an error, processId and type must be present, and type must name a ProcessType
        // constant.
        return Process(response.processId!!, ProcessType.valueOf(response.type!!), OffsetDateTime.parse(response.expireAt))
    }

    /**
     * The reply has no error field; Retrofit throws on a non-2xx reply, and call turns that into a
     * TechnicalFailure.
     */
    suspend fun startLink(accessToken: String, provider: OauthServiceProvider): OauthCodeParameters {
        // The provider's constant name is the path segment; for example, SBER gives
        // profile/social/SBER/start.
        val response = call { api.startLink(bearer(accessToken), provider.name) }
        return when (provider) {
            OauthServiceProvider.SBER -> SberOauthCodeParameters(response.clientId, response.state, response.nonce, response.scope, response.authUrl)
            OauthServiceProvider.ESIA -> EsiaOauthCodeParameters(response.clientId, response.state, response.scope, response.authUrl)
            OauthServiceProvider.VK -> VkOauthCodeParameters(response.state)
        }
    }

    /** Links [provider] with what its sign-in handed back (a code and state, or VK's silent token). */
    suspend fun link(accessToken: String, provider: OauthServiceProvider, values: Map<String, String>): PassportProfile.Profile =
        call { api.link(bearer(accessToken), provider.name, "bind", values) }.toProfile()

    /**
     * Uses the link endpoint with step "unbind" and returns the profile as it is after the unlink.
     */
    suspend fun unlink(accessToken: String, provider: OauthServiceProvider): PassportProfile.Profile =
        call { api.link(bearer(accessToken), provider.name, "unbind", emptyMap()) }.toProfile()

    private fun bearer(accessToken: String) = "Bearer $accessToken"

    private fun ProfileResponse.toProfile(): PassportProfile.Profile {
        error?.let { throw it.toFailure() }
        // A missing list gives an empty set; a name with no matching constant makes valueOf throw
        // IllegalArgumentException.
        return PassportProfile.Profile(displayName, email, phone, linked.orEmpty().map { OauthServiceProvider.valueOf(it) }.toSet())
    }

    /**
     * Only the type "ProcessExpired" maps to ProcessExpired; every other error type maps to
     * ErrorContactTechnicalSupport.
     */
    private fun ErrorApi.toFailure() = FeatureFailure(
        if (type == "ProcessExpired") ProcessError.RegistrationProcessError.ProcessExpired else ProcessError.ErrorContactTechnicalSupport
    )

    /**
     * Any exception from the request becomes a TechnicalFailure; the error checks run after it, so
     * their FeatureFailure passes through unwrapped.
     */
    private suspend fun <T> call(block: suspend () -> T): T = try {
        block()
    } catch (e: Exception) {
        throw TechnicalFailure(e)
    }
}
