/*
 * Resumes by calling owner.refresh with no arguments and returning whatever it yields.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

// Re-enters the suspended call on the owner once it is resumed.
internal class RefreshContinuation(private val owner: PaymentAuthProcessor) {
    suspend fun resume(): Any? = owner.refresh()
}
