/*
 * The success variant of the choose-account response, chosen when the JSON has no "error" key; it
 * holds the recovery process from "process".
 */
package ru.evtatia.sdk.auth.api.passwordRecovery.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.api.passwordRecovery.model.PasswordRecoveryProcess

internal data class PasswordRecoveryChooseAccountSuccessResponse(
    @SerializedName("process") val process: PasswordRecoveryProcess,
) : PasswordRecoveryChooseAccountResponse()
