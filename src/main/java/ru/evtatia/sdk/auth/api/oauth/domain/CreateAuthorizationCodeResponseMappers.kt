/*
 * Converts the wire response into the exposed response, mapping each status value one to one and
 * passing code and expiry through unchanged.
 */
package ru.evtatia.sdk.auth.api.oauth.domain

import ru.evtatia.sdk.auth.api.model.Failure

private fun CreateAuthorizationCodeResponseApi.toCreateAuthorizationCodeResponse(): CreateAuthorizationCodeResponse =
    CreateAuthorizationCodeResponse(
        status = status.toStatus(),
        code = code,
        validUntil = validUntil
    )

internal fun Result<CreateAuthorizationCodeResponseApi>.toResultCreateAuthorizationCodeResponse(): Result<CreateAuthorizationCodeResponse> =
    exceptionOrNull()?.let {
        // Requires the stored exception to be a Failure; the cast throws for any other type.
        Result.failure(it as Failure)
    } ?: Result.success(getOrThrow().toCreateAuthorizationCodeResponse())

private fun StatusApi.toStatus(): Status = when (this) {
    StatusApi.EXCHANGE -> Status.EXCHANGE
    StatusApi.FAILED -> Status.FAILED
    StatusApi.SUCCESS -> Status.SUCCESS
    StatusApi.WAITING -> Status.WAITING
}
