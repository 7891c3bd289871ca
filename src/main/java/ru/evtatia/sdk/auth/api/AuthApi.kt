/*
 * The sign-in service's API (Retrofit, JSON by Gson): start a process, then answer its steps. Each
 * step's reply carries either what comes next or an error.
 */
package ru.evtatia.sdk.auth.api

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every method suspends, so Retrofit throws on a non-2xx status; an error object is only read from
 * replies the server sends with a success status.
 */
interface AuthApi {

    /**
     * Paths resolve against the base URL given to createAuthApi, which Retrofit requires to end in
     * a slash.
     */
    @POST("process")
    suspend fun startProcess(@Body body: StartProcessRequest): StepResponse

    /**
     * Login, account and password steps share one shape: the value goes under "value", and the
     * StepResponse has the next step or an error.
     */
    @POST("process/{processId}/login")
    suspend fun enterLogin(@Path("processId") processId: String, @Body body: ValueRequest): StepResponse

    @POST("process/{processId}/account")
    suspend fun selectAccount(@Path("processId") processId: String, @Body body: ValueRequest): StepResponse

    @POST("process/{processId}/password")
    suspend fun enterPassword(@Path("processId") processId: String, @Body body: ValueRequest): StepResponse

    /** Registration steps ([kind] "registration"), or a change process's ("change"): each answers `{"process": ...}` or `{"error": ...}`. */
    @POST("{kind}/{processId}/phone")
    suspend fun setRegistrationPhone(@Path("kind") kind: String, @Path("processId") processId: String, @Body body: ValueRequest): JsonObject

    /**
     * No body is sent; contact fills the path segment before resend.
     */
    @POST("{kind}/{processId}/{contact}/resend")
    suspend fun resendRegistrationCode(@Path("kind") kind: String, @Path("processId") processId: String, @Path("contact") contact: String): JsonObject

    /**
     * The registration calls return raw JsonObject, so callers tell the process and error replies
     * apart themselves.
     */
    @POST("{kind}/{processId}/phone/confirm")
    suspend fun confirmRegistrationPhone(@Path("kind") kind: String, @Path("processId") processId: String, @Body body: ValueRequest): JsonObject

    /**
     * The caller builds this body as a JsonObject rather than a ValueRequest.
     */
    @POST("{kind}/{processId}/email")
    suspend fun setRegistrationEmail(@Path("kind") kind: String, @Path("processId") processId: String, @Body body: JsonObject): JsonObject

    /**
     * Gson leaves out null fields by default, so offersAccepted is absent from the body when null.
     */
    @POST("{kind}/{processId}/email/confirm")
    suspend fun confirmRegistrationEmail(@Path("kind") kind: String, @Path("processId") processId: String, @Body body: CodeRequest): JsonObject
}

data class StartProcessRequest(@SerializedName("type") val type: String)

data class ValueRequest(@SerializedName("value") val value: String)

/** A confirmation code, with the answer to the marketing offers where the step asks it. */
data class CodeRequest(@SerializedName("value") val value: String, @SerializedName("offersAccepted") val offersAccepted: Boolean?)

/**
 * One class decodes every step reply, so all fields are nullable and a missing key stays null;
 * check error before reading step or accounts.
 */
data class StepResponse(
    @SerializedName("processId") val processId: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("expireAt") val expireAt: String?,
    @SerializedName("step") val step: String?,
    @SerializedName("accounts") val accounts: List<AccountApi>?,
    @SerializedName("accessToken") val accessToken: String?,
    @SerializedName("error") val error: ErrorApi?,
)

data class AccountApi(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("logoUrl") val logoUrl: String?,
    @SerializedName("services") val services: List<ServiceApi>?,
)

data class ServiceApi(
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String,
    @SerializedName("logoUrl") val logoUrl: String,
)

/**
 * nextAttemptAt, like expireAt, stays a raw string; nothing here parses it.
 */
data class ErrorApi(
    @SerializedName("type") val type: String,
    @SerializedName("parameterNames") val parameterNames: List<String>?,
    @SerializedName("attemptsLeft") val attemptsLeft: Int?,
    @SerializedName("nextAttemptAt") val nextAttemptAt: String?,
)

/**
 * Each call builds a new default OkHttpClient; AuthActivity calls it in every onCreate, so each
 * activity instance gets its own client.
 */
fun createAuthApi(baseUrl: String): AuthApi = Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(OkHttpClient())
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(AuthApi::class.java)
