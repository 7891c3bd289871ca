/*
 * Suspending wrapper that passes builder.c() to store.authAction and returns its result as is.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import ru.evtatia.sdk.march.Out

internal class AuthActionLambda4(
    private val store: AuthStore,
    private val builder: Out.Builder,
) {
    suspend operator fun invoke(): Any? = store.authAction(builder.c())
}
