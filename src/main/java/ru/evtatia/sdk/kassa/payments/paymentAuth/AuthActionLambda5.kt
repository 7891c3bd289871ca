/*
 * Invoking it awaits store.authAction on builder.c() and returns that value unchanged.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import ru.evtatia.sdk.march.Out

internal class AuthActionLambda5(
    private val store: AuthStore,
    private val builder: Out.Builder,
) {
    suspend operator fun invoke(): Any? = store.authAction(builder.c())
}
