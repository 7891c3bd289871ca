/*
 * Invoking it runs store.authAction on builder.c() and hands back that suspending call's result.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import ru.evtatia.sdk.march.Out

internal class AuthActionLambda2(
    private val store: AuthStore,
    private val builder: Out.Builder,
) {
    suspend operator fun invoke(): Any? = store.authAction(builder.c())
}
