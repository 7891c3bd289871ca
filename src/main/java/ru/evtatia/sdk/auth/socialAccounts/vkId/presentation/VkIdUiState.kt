/*
 * Maps the VK ID controller's Progress state to the Progress UI state VkIdScreen draws its page
 * for.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.presentation

import ru.evtatia.sdk.auth.socialAccounts.vkId.VkId

sealed interface VkIdUiState {
    object Progress : VkIdUiState
}

internal fun VkId.State.mapToUiState(): VkIdUiState = when (this) {
    VkId.State.Progress -> VkIdUiState.Progress
}
