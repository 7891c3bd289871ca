/*
 * Jackson-mapped response holding an auth process id and its AuthContext, under the JSON keys
 * authProcessId and context.
 */
package ru.evtatia.sdk.two_fa.api.method

import com.fasterxml.jackson.annotation.JsonProperty
import ru.evtatia.sdk.two_fa.api.model.AuthContext

data class GetAuthContextApiResponse(
        @JsonProperty("authProcessId")
        val authProcessId: String,
        @JsonProperty("context")
        val context: AuthContext,
)
