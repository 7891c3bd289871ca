/*
 * Jackson-mapped response carrying a list of ActiveSessionApi entries under the key
 * activeSessions.
 */
package ru.evtatia.sdk.two_fa.api.method

import com.fasterxml.jackson.annotation.JsonProperty
import ru.evtatia.sdk.two_fa.api.model.ActiveSessionApi

data class ListAuthSessionApiResponse(
        @JsonProperty("activeSessions")
        val activeSessions: List<ActiveSessionApi>,
)
