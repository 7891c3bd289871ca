/*
 * Maps the QR request contract state onto what its screen draws: Loading becomes Progress, and
 * Content copies both titles out of the request. Error carries the failure, already turned into
 * text by the resource mapper.
 */
package ru.evtatia.sdk.auth.qrAuth.info.presentation

import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo
import ru.evtatia.sdk.auth.utils.ResourceMapper

internal sealed interface QrAuthInfoUiState {
    object Progress : QrAuthInfoUiState
    data class Content(val deviceTitle: String, val applicationTitle: String) : QrAuthInfoUiState
    data class Error(val failure: String) : QrAuthInfoUiState
}

internal fun mapToUiState(state: QrAuthInfo.State, resourceMapper: ResourceMapper): QrAuthInfoUiState =
    when (state) {
        QrAuthInfo.State.Loading -> QrAuthInfoUiState.Progress
        is QrAuthInfo.State.Content -> QrAuthInfoUiState.Content(state.request.deviceTitle, state.request.applicationTitle)
        is QrAuthInfo.State.Error -> QrAuthInfoUiState.Error(resourceMapper.map(state.failure))
    }
