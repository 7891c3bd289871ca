/*
 * The Jackson-mapped request body that sends the password under "value".
 */
package ru.evtatia.sdk.auth.api.registrationV2.api.method

import com.fasterxml.jackson.annotation.JsonProperty

internal data class RegistrationPasswordSetRequest(
    @JsonProperty("value") val value: String,
)
