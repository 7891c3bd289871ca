package ru.evtatia.sdk.auth.phone.enter.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.d
import ru.evtatia.sdk.march.e

/**
 * Covers the generic cast to T in create.
 */
@Suppress("UNCHECKED_CAST")
internal class PhoneEnterViewModelFactory(
    private val interactor: BasePhoneEnterInteractor,
    private val analyticsLogger: PhoneEnterAnalyticsLogger?
) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked; the cast relies on callers requesting this view model type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        e<PhoneEnter.State, PhoneEnter.Action, PhoneEnter.Effect>(
            FEATURE_PHONE_ENTER,
            {
                // Named so the nested lambdas below reach this outer receiver.
                val dependencies = this
                // Start in PreLoad and immediately feed the current state back as the first action
                Out.c.a(PhoneEnter.State.PreLoad) {
                    d { dependencies.b().invoke(c()) }
                }
            },
            { PhoneEnterBusinessLogic(b(), a(), c(), interactor, analyticsLogger) }
        ) as T

    companion object {
        private const val FEATURE_PHONE_ENTER = "PhoneEnter"
    }
}
