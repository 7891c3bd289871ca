/*
 * Jackson-mapped response carrying only the auth process id.
 */
package ru.evtatia.sdk.two_fa.api.method

import com.fasterxml.jackson.annotation.JsonProperty

data class CheckAuthSessionApiResponse(
    @JsonProperty("authProcessId")
    val authProcessId: String,
)
