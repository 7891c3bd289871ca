/*
 * When resumed, calls owner.confirm with two null arguments and returns whatever that call yields.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

// Re-enters the suspended call on the owner once it is resumed.
internal class ConfirmContinuation(private val owner: PaymentAuthProcessor) {
    suspend fun resume(): Any? = owner.confirm(null, null)
}
