/*
 * The last step of the SBP confirmation chain: each get() pulls a gateway from its provider and
 * wraps it in a new SbpConfirmationInteractor. If that provider is not memoized, every interactor
 * gets its own gateway.
 */
package ru.evtatia.sdk.kassa.payments.di.module

import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import ru.evtatia.sdk.kassa.payments.confirmation.sbp.impl.SbpConfirmationInfoGateway
import ru.evtatia.sdk.kassa.payments.confirmation.sbp.impl.SbpConfirmationInteractor

internal class SbpConfirmationInteractorFactory(
    @Suppress("UNUSED_PARAMETER") confirmationModule: ConfirmationModule,
    val sbpConfirmationInfoGatewayProvider: Provider<SbpConfirmationInfoGateway>,
) : Factory<SbpConfirmationInteractor> {

    override fun get(): SbpConfirmationInteractor {
        return Preconditions.checkNotNullFromProvides(
            SbpConfirmationInteractor(
                sbpConfirmationInfoGatewayProvider.get()
            )
        )
    }
}
