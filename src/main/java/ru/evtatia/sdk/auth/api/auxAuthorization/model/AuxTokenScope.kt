package ru.evtatia.sdk.auth.api.auxAuthorization.model

/** A right a third-party application asks of the user's account, by the service's name for it. */
data class AuxTokenScope(val name: String)
