/*
 * Calls store.authAction with builder.c() when invoked and returns its value as is.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import ru.evtatia.sdk.march.Out

internal class AuthActionLambda8(
    private val store: AuthStore,
    private val builder: Out.Builder,
) {
    suspend operator fun invoke(): Any? = store.authAction(builder.c())
}
