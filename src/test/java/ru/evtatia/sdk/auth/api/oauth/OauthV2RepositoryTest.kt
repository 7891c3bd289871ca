/*
 * Checks that an authorization code is issued only to a known access token. The repository is
 * built against the local test host with a token supplier, so each call sends whatever token was
 * passed in. A token from `signIn()` must get a successful, non-empty code that is still valid
 * now, and a made-up token must fail with a `Failure`.
 */
package ru.evtatia.sdk.auth.api.oauth

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.oauth.domain.Status
import ru.evtatia.sdk.auth.qrAuth.signIn

@RunWith(RobolectricTestRunner::class)
class OauthV2RepositoryTest {

    /**
     * The lambda is read as the token supplier, so one repository instance always sends that same
     * token.
     */
    private fun repository(token: String) =
        OauthV2RepositoryProvider.create(ApplicationProvider.getApplicationContext(), "http://localhost:8089/auth/", false) { token }

    @Test
    fun signedInUserGetsACodeAndAnUnknownTokenNone() {
        val response = repository(signIn()).createAuthorizationCode("game-client").getOrThrow()
        assertEquals(Status.SUCCESS, response.status)
        assertTrue(response.code!!.isNotEmpty())
        // `validUntil` is compared with the current UTC time, so the code must still be valid at
        // the moment of the check.
        assertTrue(response.validUntil!!.isAfter(LocalDateTime.now(ZoneOffset.UTC)))

        // `exceptionOrNull()` is used here instead of `getOrThrow()`, so a rejected token is an
        // expected result rather than a thrown one.
        assertTrue(repository("forged").createAuthorizationCode("game-client").exceptionOrNull() is Failure)
    }
}
