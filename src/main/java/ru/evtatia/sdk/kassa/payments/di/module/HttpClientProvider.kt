/*
 * Builds the OkHttpClient for the network component from the context and the test parameters:
 * logging follows showLogs, certificate pinning is prepared for the fixed payments base URL, and
 * isDevHost is passed through. Nothing here memoizes the client, so every get() builds a new one
 * unless a caller wraps this factory in DoubleCheck.
 */
package ru.evtatia.sdk.kassa.payments.di.module

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import okhttp3.OkHttpClient
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.http.HttpClientFactory
import ru.evtatia.sdk.yoopinning.PinningHelper

internal class HttpClientProvider(
    val component: NetworkComponent,
    val contextProvider: Factory<Context>,
    val testParametersProvider: Factory<TestParameters>,
) : Factory<OkHttpClient> {

    override fun get(): OkHttpClient {
        val context = contextProvider.get()
        val testParameters = testParametersProvider.get()
        return Preconditions.checkNotNullFromProvides(
            HttpClientFactory.provideHttpClient(
                context,
                testParameters.showLogs,
                PinningHelper.prepareCertsHostFromBaseUrl("https://payments.example"),
                testParameters.hostParameters.isDevHost
            ).build()
        )
    }
}
