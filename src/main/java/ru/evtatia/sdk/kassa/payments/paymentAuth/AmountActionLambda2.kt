/*
 * Casts the request to AmountRequest and store.amountAction to AmountActionImpl, then returns
 * runWithAmount(amount, flag); a mismatched type throws ClassCastException.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal class AmountActionLambda2(
    private val store: AuthStore,
    private val request: ActionRequest,
) {
    suspend operator fun invoke(): Any? {
        val req = request as AmountRequest
        return (store.amountAction as AmountActionImpl).runWithAmount(req.amount, req.flag)
    }
}
