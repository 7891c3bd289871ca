package ru.evtatia.sdk.auth

/** The host of the service's web pages (help, feedback): this machine's stand-in server. */
val baseHost: String = "localhost:8443"
