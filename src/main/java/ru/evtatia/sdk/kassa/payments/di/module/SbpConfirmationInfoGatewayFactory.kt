/*
 * Supplies a new SbpConfirmationInfoGateway on every get(), built on the PaymentsApi from its
 * provider. SbpConfirmationInteractorFactory takes this gateway through a provider, making the
 * API, gateway and interactor chain for SBP confirmation.
 */
package ru.evtatia.sdk.kassa.payments.di.module

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.api.PaymentsApi
import ru.evtatia.sdk.kassa.payments.confirmation.sbp.impl.SbpConfirmationInfoGateway

internal class SbpConfirmationInfoGatewayFactory(
    @Suppress("UNUSED_PARAMETER") confirmationModule: ConfirmationModule,
    val paymentsApiProvider: Provider<PaymentsApi>,
) : Factory<SbpConfirmationInfoGateway> {

    override fun get(): SbpConfirmationInfoGateway {
        return Preconditions.checkNotNullFromProvides(
            SbpConfirmationInfoGateway(
                paymentsApiProvider.get()
            )
        )
    }
}
