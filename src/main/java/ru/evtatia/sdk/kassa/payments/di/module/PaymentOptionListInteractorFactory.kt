/*
 * Builds a new PaymentOptionListInteractor on every get(), passing it whatever the
 * ConfigRepository provider returns at that moment; only a wrapper such as DoubleCheck would make
 * one instance shared.
 */
package ru.evtatia.sdk.kassa.payments.di.module

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.config.ConfigRepository
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionListInteractor

internal class PaymentOptionListInteractorFactory(
    @Suppress("UNUSED_PARAMETER") module: ConfigModule,
    val configRepositoryProvider: Provider<ConfigRepository>,
) : Factory<PaymentOptionListInteractor> {

    override fun get(): PaymentOptionListInteractor {
        return Preconditions.checkNotNullFromProvides(
            PaymentOptionListInteractor(
                configRepositoryProvider.get()
            )
        )
    }
}
