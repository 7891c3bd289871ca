/*
 * When resumed, calls owner.submit with null and returns that suspending call's result.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

// Re-enters the suspended call on the owner once it is resumed.
internal class SubmitContinuation(private val owner: PaymentAuthProcessor) {
    suspend fun resume(): Any? = owner.submit(null)
}
