/*
 * Jackson-mapped response pairing the auth process id with a SessionApi, under the keys
 * authProcessId and session.
 */
package ru.evtatia.sdk.two_fa.api.method

import com.fasterxml.jackson.annotation.JsonProperty
import ru.evtatia.sdk.two_fa.api.model.SessionApi

data class StartAuthSessionApiResponse(
    @JsonProperty("authProcessId")
    val authProcessId: String,
    @JsonProperty("session")
    val session: SessionApi
)
