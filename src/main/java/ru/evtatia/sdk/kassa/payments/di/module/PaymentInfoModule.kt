/*
 * Picks which PaymentInfoRepository to hand out. When the test parameters carry a mock
 * configuration, it returns a MockPaymentInfoRepository that takes no API; otherwise it returns
 * the real implementation over PaymentsApi.
 */
package ru.evtatia.sdk.kassa.payments.di.module

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.api.PaymentsApi
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.payment.loadPaymentInfo.PaymentInfoRepository
import ru.evtatia.sdk.kassa.payments.paymentMethodInfo.MockPaymentInfoRepository
import ru.evtatia.sdk.kassa.payments.paymentMethodInfo.PaymentInfoRepositoryImpl

internal class PaymentInfoModule(
    @Suppress("UNUSED_PARAMETER") module: NetworkModule,
    val paymentsApiProvider: Provider<PaymentsApi>,
    val testParametersProvider: Factory<TestParameters>,
) : Factory<PaymentInfoRepository> {

    override fun get(): PaymentInfoRepository {
        val paymentsApi = paymentsApiProvider.get()
        val testParameters = testParametersProvider.get()
        return Preconditions.checkNotNullFromProvides(
            if (testParameters.mockConfiguration != null) {
                MockPaymentInfoRepository()
            } else {
                PaymentInfoRepositoryImpl(
                    paymentsApi
                )
            }
        )
    }
}
