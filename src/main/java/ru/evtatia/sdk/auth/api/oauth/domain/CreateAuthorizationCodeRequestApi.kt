/*
 * Request body naming the process an authorization code is requested for.
 */
package ru.evtatia.sdk.auth.api.oauth.domain

data class CreateAuthorizationCodeRequestApi(
    val processId: String,
)
