/*
 * Forwards the AmountRequest's amount and flag to AmountActionImpl.runWithAmount; a request or
 * store.amountAction of another type makes the as-cast throw ClassCastException.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal class AmountActionLambda1(
    private val store: AuthStore,
    private val request: ActionRequest,
) {
    suspend operator fun invoke(): Any? {
        val req = request as AmountRequest
        return (store.amountAction as AmountActionImpl).runWithAmount(req.amount, req.flag)
    }
}
