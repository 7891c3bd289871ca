/*
 * Reads the flag from a FlagRequest and runs FlagActionImpl.runWithFlag with null first; other
 * request or action types throw ClassCastException.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal class FlagActionLambda(
    private val store: AuthStore,
    private val request: ActionRequest,
) {
    suspend operator fun invoke(): Any? {
        val flag = (request as FlagRequest).flag
        return (store.flagAction as FlagActionImpl).runWithFlag(null, flag)
    }
}
