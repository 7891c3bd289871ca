package ru.evtatia.sdk.auth.api.model

/** A third-party application asking for access: its title and the rights asked, each with its texts. */
data class ApplicationInfo(val title: String, val scopes: List<Scope>) {
    data class Scope(val titles: List<String>)
}
