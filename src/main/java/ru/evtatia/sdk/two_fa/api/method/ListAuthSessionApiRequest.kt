/*
 * Jackson-mapped request body carrying a list of ActiveSessionApiType values under the key
 * sessionTypes.
 */
package ru.evtatia.sdk.two_fa.api.method

import com.fasterxml.jackson.annotation.JsonProperty
import ru.evtatia.sdk.two_fa.api.model.ActiveSessionApiType

data class ListAuthSessionApiRequest(
        @JsonProperty("sessionTypes")
        val sessionTypes: List<ActiveSessionApiType>,
)
