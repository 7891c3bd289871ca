package ru.evtatia.sdk.core_api

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode

/**
 * Data class that represents a rule violation error response
 *
 * @param rule object that represents violation rule
 * @param description description of violation
 */
data class RuleViolationErrorResponse(
    @JsonProperty(value = "rule")
    val rule: JsonNode,
    @JsonProperty(value = "description")
    val description: String?
) : ApiErrorBodyResponse() {
    /**
     * Deserializes [rule] field to object
     *
     * @param errorClass type of object that rule should be represented to
     * @return object that represents [rule] field as [errorClass] instance
     *
     * @throws JsonProcessingException In case the rule json cannot be parsed, check the error message for details.
     */
    @Throws(JsonProcessingException::class)
    fun <T> ruleTo(errorClass: Class<T>): T = Serializer.getJacksonObjectMapper().treeToValue(rule, errorClass)
}
