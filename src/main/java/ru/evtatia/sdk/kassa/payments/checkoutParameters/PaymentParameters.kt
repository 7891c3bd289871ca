package ru.evtatia.sdk.kassa.payments.checkoutParameters

/**
 * What the checkout tokenizes: the amount, the title and subtitle it shows, the merchant's client
 * application key and shop id, whether to save the method, the methods offered, and the client id
 * for the auth centre.
 */
data class PaymentParameters(
    val amount: Amount,
    val title: String,
    val subtitle: String,
    val clientApplicationKey: String,
    val shopId: String,
    val savePaymentMethod: SavePaymentMethod,
    val paymentMethodTypes: Set<PaymentMethodType>,
    val authCenterClientId: String
)
