package ru.evtatia.sdk.kassa.payments.checkoutParameters

/**
 * Checkout settings for test payments: showLogs turns on the checkout's logs.
 */
data class TestParameters(val showLogs: Boolean = false)
