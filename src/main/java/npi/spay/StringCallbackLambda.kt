/*
 * Adapts a StringConsumer to a Kotlin (String) -> Unit function by forwarding each call to it.
 */
package npi.spay

class StringCallbackLambda(val callback: StringConsumer) : Function1<String, Unit> {
    override fun invoke(s: String) {
        callback.invoke(s);
    }
}
