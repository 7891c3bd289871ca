/*
 * Suspending wrapper that calls store.authAction with builder.c() and returns its result
 * unchanged.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import ru.evtatia.sdk.march.Out

internal class AuthActionLambda6(
    private val store: AuthStore,
    private val builder: Out.Builder,
) {
    suspend operator fun invoke(): Any? = store.authAction(builder.c())
}
