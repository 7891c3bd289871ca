/*
 * Singleton analytics event with a fixed name and no parameters.
 */
package ru.evtatia.sdk.two_fa.analytics

object RegistrationEnterEmailCode : AnalyticsEvent("registration.EnterEmailCode")
