/*
 * The Jackson-mapped registration init response, holding the process state and an optional
 * "tmxSessionId" that is nullable with a null default.
 */
package ru.evtatia.sdk.auth.api.registrationV2.api.method

import com.fasterxml.jackson.annotation.JsonProperty
import ru.evtatia.sdk.auth.api.registrationV2.api.model.RegistrationProcessBase

internal data class RegistrationInitResponse(
    @JsonProperty("process") val process: RegistrationProcessBase,
    @JsonProperty("tmxSessionId") val tmxSessionId: String? = null
)
