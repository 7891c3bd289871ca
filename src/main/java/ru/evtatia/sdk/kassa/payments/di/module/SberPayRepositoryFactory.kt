/*
 * Each get() asks the API provider again and returns a new SberPayRepositoryImpl. It is typed as
 * the SberPayRepository interface, which is the type SberPayInteractorFactory takes through its
 * provider.
 */
package ru.evtatia.sdk.kassa.payments.di.module

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.api.PaymentsApi
import ru.evtatia.sdk.kassa.payments.confirmation.sberpay.SberPayRepository
import ru.evtatia.sdk.kassa.payments.confirmation.sberpay.SberPayRepositoryImpl

internal class SberPayRepositoryFactory(
    @Suppress("UNUSED_PARAMETER") confirmationModule: ConfirmationModule,
    val paymentsApiProvider: Provider<PaymentsApi>,
) : Factory<SberPayRepository> {

    override fun get(): SberPayRepository {
        return Preconditions.checkNotNullFromProvides(
            SberPayRepositoryImpl(
                paymentsApiProvider.get()
            )
        )
    }
}
