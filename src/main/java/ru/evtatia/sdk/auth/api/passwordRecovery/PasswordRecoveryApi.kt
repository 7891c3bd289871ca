/*
 * The sign-in service's password recovery (and the password step of a new account's process): a
 * recovery starts from a login process, takes the account (ChooseAccountDeserializer reads that
 * reply), sends a code to confirm, then sets the new password and has the terms accepted.
 */
package ru.evtatia.sdk.auth.api.passwordRecovery

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import org.threeten.bp.OffsetDateTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.ValueRequest
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.IllegalParametersFailure
import ru.evtatia.sdk.auth.api.model.Process
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.passwordRecovery.deserializer.ChooseAccountDeserializer
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountErrorResponse
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountResponse
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountSuccessResponse
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcess

/**
 * Suspend Retrofit endpoints whose replies are read by the Gson that PasswordRecoveryInteractor's
 * secondary constructor configures.
 */
interface PasswordRecoveryApi {
    @POST("recovery")
    suspend fun start(@Body body: StartRecoveryRequest): RecoveryResponse

    /**
     * The reply type is abstract, so it can be read only with ChooseAccountDeserializer
     * registered.
     */
    @POST("recovery/{processId}/account")
    suspend fun chooseAccount(@Path("processId") processId: String, @Body body: ValueRequest): PasswordRecoveryChooseAccountResponse

    @POST("recovery/{processId}/confirm")
    suspend fun confirm(@Path("processId") processId: String, @Body body: ValueRequest): RecoveryResponse

    /** [kind]: `recovery`, or `registration` for a new account's process. */
    @POST("{kind}/{processId}/password")
    suspend fun setPassword(@Path("kind") kind: String, @Path("processId") processId: String, @Body body: PasswordRequest): RecoveryResponse

    /**
     * Sends no body, only the process id in the path.
     */
    @POST("recovery/{processId}/terms")
    suspend fun acceptTerms(@Path("processId") processId: String): RecoveryResponse
}

/**
 * The id of the login process the recovery starts from.
 */
data class StartRecoveryRequest(@SerializedName("loginProcessId") val loginProcessId: String)

/**
 * offers says whether the user accepted the offers; it is sent along with the new password.
 */
data class PasswordRequest(@SerializedName("value") val value: String, @SerializedName("offers") val offers: Boolean)

/**
 * type selects the mapping in toFailure and toError; parameterNames is used only for
 * IllegalParameters, and title only for PasswordRequirementsViolated.
 */
data class RecoveryErrorApi(
    @SerializedName("type") val type: String,
    @SerializedName("parameterNames") val parameterNames: List<String>?,
    @SerializedName("title") val title: String?,
)

/**
 * call checks error first and then requires process, so a reply with neither becomes a
 * TechnicalFailure.
 */
data class RecoveryResponse(@SerializedName("process") val process: PasswordRecoveryProcess?, @SerializedName("error") val error: RecoveryErrorApi?)

class PasswordRecoveryInteractor(private val api: PasswordRecoveryApi) {

    /**
     * Builds the service on a plain OkHttpClient. Besides the choose-account deserializer, it
     * registers one for ProcessError that reads a RecoveryErrorApi and maps it with toError, so a
     * ProcessError in a reply arrives already mapped.
     */
    constructor(serviceUrl: String) : this(
        Retrofit.Builder().baseUrl(serviceUrl).client(OkHttpClient())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(PasswordRecoveryChooseAccountResponse::class.java, ChooseAccountDeserializer())
                        .registerTypeAdapter(ProcessError::class.java, JsonDeserializer { json, _, context ->
                            context.deserialize<RecoveryErrorApi>(json, RecoveryErrorApi::class.java).toError()
                        })
                        .create()
                )
            ).build().create(PasswordRecoveryApi::class.java)
    )

    /** Starts the recovery of [accountId]'s password from the login process that found it; a code is sent. */
    suspend fun start(loginProcessId: String, accountId: String): Process {
        // Two requests in order: the first creates the recovery from the login process, and the
        // second chooses the account on the new process's id. The Process returned comes from the
        // second reply.
        val process = call { api.start(StartRecoveryRequest(loginProcessId)) }
        // callRaw is used instead of call because this reply is not a RecoveryResponse; an error
        // reply carries an already mapped ProcessError.
        return when (val reply = callRaw { api.chooseAccount(process.id, ValueRequest(accountId)) }) {
            is PasswordRecoveryChooseAccountSuccessResponse -> reply.process.toProcess()
            is PasswordRecoveryChooseAccountErrorResponse -> throw FeatureFailure(reply.error)
            else -> throw TechnicalFailure()
        }
    }

    /** Confirms the code sent; gives the step the process waits for next. */
    suspend fun confirm(processId: String, code: String): String = call { api.confirm(processId, ValueRequest(code)) }.step

    /** Sets the new password; gives the step the process waits for next. */
    suspend fun setPassword(processType: ProcessType, processId: String, password: String, offers: Boolean): String {
        // The process type picks the path prefix: PASSWORD_RECOVERY posts to recovery,
        // CHANGE_PASSWORD to change, and every other type, LOGIN included, to registration.
        val kind = when (processType) {
            ProcessType.PASSWORD_RECOVERY -> "recovery"
            ProcessType.CHANGE_PASSWORD -> "change"
            else -> "registration"
        }
        return call { api.setPassword(kind, processId, PasswordRequest(password, offers)) }.step
    }

    suspend fun acceptTerms(processId: String): String = call { api.acceptTerms(processId) }.step

    /**
     * Turns a reply into its process or throws: an error becomes IllegalParametersFailure or
     * FeatureFailure, and a missing process becomes a TechnicalFailure.
     */
    private suspend fun call(block: suspend () -> RecoveryResponse): PasswordRecoveryProcess {
        val response = callRaw(block)
        response.error?.let { throw it.toFailure() }
        return response.process ?: throw TechnicalFailure()
    }

    /**
     * Any exception the request throws, including one while reading the reply, becomes a
     * TechnicalFailure with it as the cause.
     */
    private suspend fun <T> callRaw(block: suspend () -> T): T = try {
        block()
    } catch (e: Exception) {
        throw TechnicalFailure(e)
    }
}

/**
 * The type is always PASSWORD_RECOVERY; expireAt must parse as an offset date-time.
 */
private fun PasswordRecoveryProcess.toProcess() = Process(id, ProcessType.PASSWORD_RECOVERY, OffsetDateTime.parse(expireAt))

private fun RecoveryErrorApi.toFailure() =
    if (type == "IllegalParameters") IllegalParametersFailure(parameterNames) else FeatureFailure(toError())

/**
 * Unknown error types fall back to ErrorContactTechnicalSupport; a missing title becomes an empty
 * string.
 */
private fun RecoveryErrorApi.toError(): ProcessError = when (type) {
    "ProcessExpired" -> ProcessError.RegistrationProcessError.ProcessExpired
    "PasswordRequirementsViolated" -> ProcessError.ErrorPasswordRequirementsViolated(title.orEmpty())
    "InvalidCode" -> ProcessError.ErrorInvalidCode
    else -> ProcessError.ErrorContactTechnicalSupport
}
