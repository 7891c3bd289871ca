package ru.evtatia.sdk.kassa.payments.checkoutParameters

import java.math.BigDecimal
import java.util.Currency

/**
 * A sum of money to pay.
 */
data class Amount(val value: BigDecimal, val currency: Currency)
