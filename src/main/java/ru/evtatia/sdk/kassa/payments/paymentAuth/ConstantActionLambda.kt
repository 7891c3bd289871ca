/*
 * Runs store.constantAction with ConstantValue.value and discards any result, since invoke returns
 * Unit.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal class ConstantActionLambda(private val store: AuthStore) {
    suspend operator fun invoke() {
        store.constantAction(ConstantValue.value)
    }
}
