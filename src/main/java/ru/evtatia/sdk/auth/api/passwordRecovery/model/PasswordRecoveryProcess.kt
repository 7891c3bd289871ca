package ru.evtatia.sdk.auth.api.passwordRecovery.model

import com.google.gson.annotations.SerializedName

/** A recovery process as the service answers it: its id, deadline and the step it waits for. */
data class PasswordRecoveryProcess(
    @SerializedName("id") val id: String,
    @SerializedName("expireAt") val expireAt: String,
    @SerializedName("step") val step: String,
)
