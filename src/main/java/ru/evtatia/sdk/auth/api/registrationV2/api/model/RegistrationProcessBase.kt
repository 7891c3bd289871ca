package ru.evtatia.sdk.auth.api.registrationV2.api.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A registration process as the service answers it: its deadline, the step it waits for
 * (PHONE_CONFIRM, EMAIL, EMAIL_CONFIRM, PASSWORD), what is set so far and, while a code is
 * awaited, its length and when another one may be sent.
 */
data class RegistrationProcessBase(
    @JsonProperty("id") val id: String,
    @JsonProperty("expireAt") val expireAt: String,
    @JsonProperty("step") val step: String,
    @JsonProperty("phone") val phone: String? = null,
    @JsonProperty("email") val email: String? = null,
    @JsonProperty("codeLength") val codeLength: Int? = null,
    @JsonProperty("nextAvailableFrom") val nextAvailableFrom: String? = null,
)

/** The process as the flow's screens hand it on. */
internal fun RegistrationProcessBase.toProcess() =
    ru.evtatia.sdk.auth.api.model.Process(id, ru.evtatia.sdk.auth.api.ProcessType.ENROLLMENT, org.threeten.bp.OffsetDateTime.parse(expireAt))
