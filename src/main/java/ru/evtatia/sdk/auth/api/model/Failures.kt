/*
 * What the sign-in service answers when a step fails, and the accounts it offers.
 */
package ru.evtatia.sdk.auth.api.model

import org.threeten.bp.OffsetDateTime

/** A step failed with an error the service names. */
class FeatureFailure(val error: ProcessError?) : Failure(error?.toString())

/** The service refused the values of these parameters. */
class IllegalParametersFailure(val parameterNames: List<String>?) : Failure("illegal $parameterNames")

/** The service could not be reached or answered nothing it can read. */
class TechnicalFailure(cause: Throwable? = null) : Failure(cause?.message, cause)

sealed class ProcessError : java.io.Serializable {
    object ErrorAccountNotFound : ProcessError()
    object ErrorContactTechnicalSupport : ProcessError()
    data class ErrorInvalidPassword(val attemptsLeft: Int) : ProcessError()
    data class ErrorInvalidPasswordOrAccount(val attemptsLeft: Int) : ProcessError()
    /** Too many tries: the next one is possible at [nextAttemptAt]. */
    data class ErrorTooManyAttempts(val nextAttemptAt: OffsetDateTime) : ProcessError()
    /** The new password breaks the service's rule named by [title]. */
    data class ErrorPasswordRequirementsViolated(val title: String) : ProcessError()
    /** The confirmation code is not the one sent. */
    object ErrorInvalidCode : ProcessError()
    /** Sign-in through [service] found no account linked to it; [phone]/[email] is what it gave. */
    data class ErrorOauthAccountNotConnected(
        val service: ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider,
        val phone: String?,
        val email: String?,
    ) : ProcessError()
    sealed class RegistrationProcessError : ProcessError() {
        object ProcessExpired : RegistrationProcessError()
    }
}

typealias ErrorAccountNotFound = ProcessError.ErrorAccountNotFound
typealias ErrorInvalidPassword = ProcessError.ErrorInvalidPassword
typealias ErrorInvalidPasswordOrAccount = ProcessError.ErrorInvalidPasswordOrAccount
typealias ErrorPasswordRequirementsViolated = ProcessError.ErrorPasswordRequirementsViolated
typealias ErrorContactTechnicalSupport = ProcessError.ErrorContactTechnicalSupport
typealias ErrorOauthAccountNotConnected = ProcessError.ErrorOauthAccountNotConnected

/** One account the service found for a login, with the services it is used in. */
@kotlinx.parcelize.Parcelize
data class Account(
    val id: String,
    val title: String,
    val logoUrl: String?,
    val services: List<ru.evtatia.sdk.auth.api.account.model.Service> = emptyList(),
) : android.os.Parcelable

/** A process the service started: its id, kind and deadline. */
data class Process(val processId: String, val processType: ru.evtatia.sdk.auth.api.ProcessType, val expireAt: OffsetDateTime)
