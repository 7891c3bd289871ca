/*
 * What the screens' business logic asks of the sign-in service, turned into the flow's models. A
 * step's error comes out as the matching Failure.
 */
package ru.evtatia.sdk.auth.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.registrationV2.api.method.RegistrationEmailConfirmResponse
import ru.evtatia.sdk.auth.api.registrationV2.api.method.RegistrationEmailSetRequest
import ru.evtatia.sdk.auth.api.registrationV2.api.method.RegistrationEmailSetResponse
import ru.evtatia.sdk.auth.api.registrationV2.api.method.RegistrationInitResponse
import ru.evtatia.sdk.auth.api.registrationV2.api.method.RegistrationPhoneConfirmResponse
import ru.evtatia.sdk.auth.api.registrationV2.api.model.RegistrationProcessBase
import ru.evtatia.sdk.auth.api.account.model.Service
import ru.evtatia.sdk.auth.api.account.model.ServiceType
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.IllegalParametersFailure
import ru.evtatia.sdk.auth.api.model.Process
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

/** Where a login step leads: the password of one account, a choice among several, or the end. */
sealed interface LoginStep {
    /**
     * Built only from a "PASSWORD" step, whose reply must list exactly one account; single()
     * throws otherwise.
     */
    data class EnterPassword(val account: Account) : LoginStep
    /**
     * Built from a "SELECT_ACCOUNT" step with the reply's accounts in reply order; an absent list
     * gives an empty one.
     */
    data class SelectAccount(val accounts: List<Account>) : LoginStep
    data class Success(val accessToken: String) : LoginStep
}

/**
 * Every login step goes through call and every registration step through registration. Both turn
 * an exception from the request into a TechnicalFailure, and an error in the reply into the
 * Failure that toFailure maps, so request and reply errors reach callers as Failures.
 */
class AuthInteractor(private val api: AuthApi) {

    /**
     * Reads the registration replies, which arrive as raw JSON, and builds the e-mail request
     * body.
     */
    private val gson = Gson()

    /**
     * The process id returned here is what the step methods take next.
     */
    suspend fun startProcess(type: ProcessType): Process {
        val response = call { api.startProcess(StartProcessRequest(type.name)) }
        // The reply's type is read back with valueOf, so it must be the exact name of a
        // ProcessType constant; expireAt must be an ISO date-time with an offset, as
        // OffsetDateTime.parse requires.
        return Process(response.processId!!, ProcessType.valueOf(response.type!!), OffsetDateTime.parse(response.expireAt))
    }

    /**
     * Each login step sends one value and maps the reply through toLoginStep to the step that
     * follows.
     */
    suspend fun enterLogin(processId: String, login: String): LoginStep =
        call { api.enterLogin(processId, ValueRequest(login)) }.toLoginStep()

    suspend fun selectAccount(processId: String, accountId: String): LoginStep =
        call { api.selectAccount(processId, ValueRequest(accountId)) }.toLoginStep()

    suspend fun enterPassword(processId: String, password: String): LoginStep =
        call { api.enterPassword(processId, ValueRequest(password)) }.toLoginStep()

    /** Sets the phone of a registration (or phone change) process; the service sends it an SMS code. */
    internal suspend fun setRegistrationPhone(processId: String, phone: String, type: ProcessType = ProcessType.ENROLLMENT): RegistrationProcessBase =
        registration<RegistrationInitResponse> { api.setRegistrationPhone(kind(type), processId, ValueRequest(phone)) }.process

    /**
     * Confirms the SMS code; the default ENROLLMENT type posts under "registration", while a
     * CHANGE_ type such as CHANGE_PHONE posts under "change".
     */
    internal suspend fun confirmRegistrationPhone(processId: String, code: String, type: ProcessType = ProcessType.ENROLLMENT): RegistrationProcessBase =
        registration<RegistrationPhoneConfirmResponse> { api.confirmRegistrationPhone(kind(type), processId, ValueRequest(code)) }.process

    /** Sets the e-mail of a registration (or e-mail change) process; the service sends it a code. */
    internal suspend fun setRegistrationEmail(processId: String, email: String, type: ProcessType = ProcessType.ENROLLMENT): RegistrationProcessBase =
        registration<RegistrationEmailSetResponse> {
            // The body is passed as a JsonObject serialized by this class's Gson rather than as
            // the request object.
            api.setRegistrationEmail(kind(type), processId, gson.toJsonTree(RegistrationEmailSetRequest(email)).asJsonObject)
        }.process

    internal suspend fun confirmRegistrationEmail(processId: String, code: String, offersAccepted: Boolean, type: ProcessType = ProcessType.ENROLLMENT): RegistrationProcessBase =
        registration<RegistrationEmailConfirmResponse> {
            // Whether offers were accepted goes with the code in the same request.
            api.confirmRegistrationEmail(kind(type), processId, CodeRequest(code, offersAccepted))
        }.process

    /**
     * Resending uses one endpoint, told the channel by "phone" or "email"; its reply is read as
     * the type of the matching set step.
     */
    internal suspend fun resendRegistrationPhoneCode(processId: String, type: ProcessType = ProcessType.ENROLLMENT): RegistrationProcessBase =
        registration<RegistrationInitResponse> { api.resendRegistrationCode(kind(type), processId, "phone") }.process

    internal suspend fun resendRegistrationEmailCode(processId: String, type: ProcessType = ProcessType.ENROLLMENT): RegistrationProcessBase =
        registration<RegistrationEmailSetResponse> { api.resendRegistrationCode(kind(type), processId, "email") }.process

    /** A change process's steps are the change's, the others registration's. */
    private fun kind(type: ProcessType) = if (type.name.startsWith("CHANGE_")) "change" else "registration"

    /**
     * Reified so that T's class reaches Gson at run time; the reply comes in as a JsonObject so
     * that an error can be found before it is read as T.
     */
    private suspend inline fun <reified T> registration(crossinline block: suspend () -> JsonObject): T {
        val json = try {
            block()
        } catch (e: Exception) {
            // Anything the request throws becomes a TechnicalFailure carrying it as the cause.
            throw TechnicalFailure(e)
        }
        // An "error" member decides the failure whatever else the reply holds; it is read as
        // ErrorApi and thrown outside the try, so it stays the mapped Failure.
        json.get("error")?.let { throw gson.fromJson(it, ErrorApi::class.java).toFailure() }
        // Without an error the whole object is read as T, whose process the public methods return.
        return gson.fromJson(json, T::class.java)
    }

    /**
     * Same contract as registration, for replies already typed as StepResponse.
     */
    private suspend fun call(block: suspend () -> StepResponse): StepResponse {
        val response = try {
            block()
        } catch (e: Exception) {
            throw TechnicalFailure(e)
        }
        // A non-null error wins over any step in the same reply.
        response.error?.let { throw it.toFailure() }
        return response
    }

    private fun StepResponse.toLoginStep(): LoginStep {
        // Missing account or service lists become empty; a service type that names no ServiceType
        // constant makes valueOf throw.
        val accounts = accounts.orEmpty().map { account ->
            val services = account.services.orEmpty().map { Service(ServiceType.valueOf(it.type), it.name, it.logoUrl) }
            Account(account.id, account.title, account.logoUrl, services)
        }
        // The step name picks the result: for example, "SELECT_ACCOUNT" with two accounts gives
        // SelectAccount of both, and an unknown step gives a TechnicalFailure with no cause.
        return when (step) {
            "PASSWORD" -> LoginStep.EnterPassword(accounts.single())
            "SELECT_ACCOUNT" -> LoginStep.SelectAccount(accounts)
            "SUCCESS" -> LoginStep.Success(accessToken!!)
            else -> throw TechnicalFailure()
        }
    }

    /**
     * Maps the service's error type. InvalidPassword without attemptsLeft counts 0,
     * TooManyAttempts parses nextAttemptAt as an offset date-time, and any other type becomes
     * ErrorContactTechnicalSupport.
     */
    private fun ErrorApi.toFailure(): Failure = when (type) {
        "IllegalParameters" -> IllegalParametersFailure(parameterNames)
        "AccountNotFound" -> FeatureFailure(ProcessError.ErrorAccountNotFound)
        "InvalidPassword" -> FeatureFailure(ProcessError.ErrorInvalidPassword(attemptsLeft ?: 0))
        "ProcessExpired" -> FeatureFailure(ProcessError.RegistrationProcessError.ProcessExpired)
        "TooManyAttempts" -> FeatureFailure(ProcessError.ErrorTooManyAttempts(OffsetDateTime.parse(nextAttemptAt)))
        "InvalidCode" -> FeatureFailure(ProcessError.ErrorInvalidCode)
        else -> FeatureFailure(ProcessError.ErrorContactTechnicalSupport)
    }
}
