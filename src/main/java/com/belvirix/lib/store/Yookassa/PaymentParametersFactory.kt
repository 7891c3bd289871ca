/*
 * Builds the SDK's checkout parameters for a single payment from plain values. The price becomes a
 * ruble amount, the offered payment methods are fixed to bank card and SBP, and saving the payment
 * method is switched off.
 */
package com.belvirix.lib.store.Yookassa

import java.math.BigDecimal
import java.util.Currency
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod

class PaymentParametersFactory() {
    private fun convertPriceToAmount(priceVal: Double): Amount {
        // BigDecimal.valueOf goes through Double.toString, so 149.9 becomes exactly 149.9 rather
        // than the binary expansion of the double.
        return Amount(BigDecimal.valueOf(priceVal), Currency.getInstance("RUB"))
    }

    private fun getPaymentMethodTypes(): Set<PaymentMethodType> {
        return setOf(PaymentMethodType.BANK_CARD, PaymentMethodType.SBP)
    }

    fun createPaymentParameters(
        titleVal: String,
        subTitleVal: String,
        priceVal: Double,
        merchantTokenVal: String,
        shortIdVal: String,
        clientIdVal: String
    ): PaymentParameters {
        return PaymentParameters(
            convertPriceToAmount(priceVal),
            titleVal,
            subTitleVal,
            merchantTokenVal,
            shortIdVal,
            SavePaymentMethod.OFF,
            getPaymentMethodTypes(),
            authCenterClientId = clientIdVal,
        )
    }
}
