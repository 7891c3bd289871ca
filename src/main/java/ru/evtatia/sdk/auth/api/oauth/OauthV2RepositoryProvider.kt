/*
 * Builds the repository by creating an API client from the context, base URL and debug flag, then
 * pairing its API with the caller's token supplier.
 */
package ru.evtatia.sdk.auth.api.oauth

import android.content.Context
import ru.evtatia.sdk.auth.api.createOauthV2ApiClient

object OauthV2RepositoryProvider {
    fun create(
        context: Context,
        baseUrl: String,
        isDebugMode: Boolean,
        getToken: () -> String
    ): OauthV2Repository {
        val oauthV2ApiClient = createOauthV2ApiClient(
            context = context,
            baseUrl = baseUrl,
            isDebugMode = isDebugMode
        )
        return OauthV2RepositoryImpl(
            api = oauthV2ApiClient.oauthV2Api,
            getToken = getToken
        )
    }
}
