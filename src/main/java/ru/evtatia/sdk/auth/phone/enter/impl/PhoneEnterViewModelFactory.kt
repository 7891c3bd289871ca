/*
 * Builds the phone-entry screen's view model for Android's ViewModelProvider. The model starts in
 * PreLoad state, and its business logic gets the state and effect outputs, the action source, the
 * interactor and an analytics logger that may be null.
 */
package ru.evtatia.sdk.auth.phone.enter.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/**
 * Silences the warning from casting the built model to T in create.
 */
@Suppress("UNCHECKED_CAST")
internal class PhoneEnterViewModelFactory(
    private val interactor: BasePhoneEnterInteractor,
    private val analyticsLogger: PhoneEnterAnalyticsLogger?
) : ViewModelProvider.Factory {

    /**
     * modelClass is not read, so every request returns this same kind of RuntimeViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<PhoneEnter.State, PhoneEnter.Action, PhoneEnter.Effect>(
            FEATURE_PHONE_ENTER,
            {
                // Start in PreLoad: show it and wait for the first action
                Out(PhoneEnter.State.PreLoad) {
                    input { showState(state) }
                }
            },
            { PhoneEnterBusinessLogic(showState, showEffect, source, interactor, analyticsLogger) }
        ) as T

    companion object {
        /**
         * Feature name that RuntimeViewModel receives as its first argument.
         */
        private const val FEATURE_PHONE_ENTER = "PhoneEnter"
    }
}
