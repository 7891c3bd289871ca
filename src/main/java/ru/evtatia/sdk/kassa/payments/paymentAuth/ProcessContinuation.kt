/*
 * When resumed, calls owner.process with null and returns that call's result to the caller.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

// Re-enters the suspended call on the owner once it is resumed.
internal class ProcessContinuation(private val owner: PaymentAuthProcessor) {
    suspend fun resume(): Any? = owner.process(null)
}
