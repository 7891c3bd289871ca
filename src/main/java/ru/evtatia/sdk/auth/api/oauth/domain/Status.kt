package ru.evtatia.sdk.auth.api.oauth.domain

/** Where an authorization code request stands. */
enum class Status { EXCHANGE, FAILED, SUCCESS, WAITING }

/** Wire form of [Status]. */
enum class StatusApi { EXCHANGE, FAILED, SUCCESS, WAITING }
