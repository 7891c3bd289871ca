package ru.evtatia.sdk.kassa.payments.checkoutParameters

/**
 * Ways to pay the checkout offers: bank card and the faster payments system (SBP).
 */
enum class PaymentMethodType {
    BANK_CARD,
    SBP
}
