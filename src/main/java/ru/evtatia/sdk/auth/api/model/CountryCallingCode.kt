package ru.evtatia.sdk.auth.api.model

/** A country a phone number may be from: its ISO code, calling code ("+7") and name. */
data class CountryCallingCode(val countryIso: String, val callingCode: String, val title: String)
