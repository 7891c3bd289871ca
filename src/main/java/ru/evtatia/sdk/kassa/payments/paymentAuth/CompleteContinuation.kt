/*
 * When resumed, calls owner.complete with null and returns whatever that call yields.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

// Re-enters the suspended call on the owner once it is resumed.
internal class CompleteContinuation(private val owner: PaymentAuthProcessor) {
    suspend fun resume(): Any? = owner.complete(null)
}
