/*
 * Base for named analytics events with optional string params; toString appends a space even when
 * params are null.
 */
package ru.evtatia.sdk.two_fa.analytics

sealed class AnalyticsEvent(
    val eventName: String,
    val params: Map<String, String>? = null
) {
    override fun toString(): String = "$eventName ${params?.entries ?: ""}"
}
