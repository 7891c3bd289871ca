/*
 * Builds the set-nickname view model: a RuntimeViewModel that starts from a default
 * Nickname.State.Content and hands its actions to NicknameBusinessLogic, which uses the interactor
 * and an optional analytics logger.
 */
package ru.evtatia.sdk.auth.nickname.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.nickname.Nickname
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

@Suppress("UNCHECKED_CAST")
class NicknameViewModelFactory(
    private val interactor: NicknameInteractor,
    private val analyticsLogger: NicknameAnalyticsLogger?
) : ViewModelProvider.Factory {
    companion object {
        private const val FEATURE_SET_NICKNAME = "SetNickname"
    }

    /**
     * The requested class is never checked, so any T gets this same RuntimeViewModel through an
     * unchecked cast; use this factory only for that view model type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RuntimeViewModel(
            FEATURE_SET_NICKNAME,
            {
                Out(Nickname.State.Content()) {
                    // Shows the initial state and waits for the first action
                    input { showState(state) }
                }
            },
            {
                // Gets the runtime's showState, showEffect and source; a null analyticsLogger is
                // passed on unchanged.
                NicknameBusinessLogic(
                    showState,
                    showEffect,
                    source,
                    interactor,
                    analyticsLogger
                )
            }
        ) as T
    }
}
