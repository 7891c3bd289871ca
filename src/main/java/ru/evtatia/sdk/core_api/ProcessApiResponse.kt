package ru.evtatia.sdk.core_api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data class for deserializing a failed API response
 */
data class ProcessApiResponse(
    @JsonProperty(value = "error")
    val error: ProcessApiResponseBody
)
