/*
 * Creates a new SberPayInteractor on every get() around the repository its provider returns.
 * Whether those interactors share one repository depends on that provider, for example on whether
 * it is wrapped in DoubleCheck.
 */
package ru.evtatia.sdk.kassa.payments.di.module

import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import ru.evtatia.sdk.kassa.payments.confirmation.sberpay.SberPayInteractor
import ru.evtatia.sdk.kassa.payments.confirmation.sberpay.SberPayRepository

internal class SberPayInteractorFactory(
    @Suppress("UNUSED_PARAMETER") confirmationModule: ConfirmationModule,
    val sberPayRepositoryProvider: Provider<SberPayRepository>,
) : Factory<SberPayInteractor> {

    override fun get(): SberPayInteractor {
        return Preconditions.checkNotNullFromProvides(
            SberPayInteractor(
                sberPayRepositoryProvider.get()
            )
        )
    }
}
