/*
 * Resumes by calling owner.authorize with false and null, returning whatever that suspending call
 * yields.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

// Re-enters the suspended call on the owner once it is resumed.
internal class AuthorizeContinuation(private val owner: PaymentAuthProcessor) {
    suspend fun resume(): Any? = owner.authorize(false, null)
}
