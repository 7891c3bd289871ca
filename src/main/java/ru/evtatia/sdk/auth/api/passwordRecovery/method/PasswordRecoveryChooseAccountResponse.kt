package ru.evtatia.sdk.auth.api.passwordRecovery.method

/** The reply to the account choice of a recovery: the process (success) or an error. */
abstract class PasswordRecoveryChooseAccountResponse
