package ru.evtatia.sdk.kassa.payments.checkoutParameters

/**
 * Whether the checkout keeps the payment method for later payments.
 */
enum class SavePaymentMethod {
    OFF
}
