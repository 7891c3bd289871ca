package ru.evtatia.sdk.auth.api.model

/** A failed request or step of the sign-in flow. */
open class Failure(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
