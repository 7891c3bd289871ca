package ru.evtatia.sdk.auth.api

/** The kind of process the sign-in service runs. */
enum class ProcessType { LOGIN, ENROLLMENT, PASSWORD_RECOVERY, CHANGE_PASSWORD, CHANGE_EMAIL, CHANGE_PHONE }
