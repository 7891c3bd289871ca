/*
 * When resumed, calls owner.check with null and hands back that call's result.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

// Re-enters the suspended call on the owner once it is resumed.
internal class CheckContinuation(private val owner: PaymentAuthProcessor) {
    suspend fun resume(): Any? = owner.check(null)
}
