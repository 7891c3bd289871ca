/*
 * A Gson deserializer for the choose-account response of password recovery. It checks only whether
 * the JSON object has an "error" key, not what that key holds. If the key is there, it passes the
 * same JSON back to the context as the error response. Otherwise it reads the JSON as the success
 * response. The input must be a JSON object, because asJsonObject fails on arrays and primitives.
 */
package ru.evtatia.sdk.auth.api.passwordRecovery.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountErrorResponse
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountResponse
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountSuccessResponse
import java.lang.reflect.Type

class ChooseAccountDeserializer : JsonDeserializer<PasswordRecoveryChooseAccountResponse> {
    companion object {
        private const val ERROR = "error"
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): PasswordRecoveryChooseAccountResponse = with(json.asJsonObject) {
        // The same element is handed back to the context with a concrete subtype, so field binding
        // comes from that subtype's own annotations.
        if (has(ERROR)) {
            context.deserialize(json, PasswordRecoveryChooseAccountErrorResponse::class.java)
        } else {
            context.deserialize(json, PasswordRecoveryChooseAccountSuccessResponse::class.java)
        }
    }
}
