/*
 * Jackson-mapped request body pairing an auth process id with its secret.
 */
package ru.evtatia.sdk.two_fa.api.method

import com.fasterxml.jackson.annotation.JsonProperty

data class CheckAuthSessionApiRequest(
    @JsonProperty("authProcessId")
    val authProcessId: String,
    @JsonProperty("secret")
    val secret: String
)
