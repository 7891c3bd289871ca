package ru.evtatia.sdk.auth.socialAccounts.vkId.repository

/** The app's VK ID settings: its client secret, null where the app has none. */
class VkIdRepository(val clientSecretKey: String?)
