/*
 * Request body naming the client a new process is created for.
 */
package ru.evtatia.sdk.auth.api.oauth.domain

data class CreateProcessRequestApi(
    val clientId: String,
)
