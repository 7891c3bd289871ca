/*
 * Creates the profile's RuntimeViewModel. Its first step shows Progress and picks InitEmailProcess
 * or Init. Every later action goes to one PassportProfileBusinessLogic, built with the model's
 * showState, showEffect and source.
 */
package ru.evtatia.sdk.auth.passport.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.input

/**
 * Builds the profile's view model: it starts by loading the profile for [accessToken] (and, for an
 * e-mail process, going on to change the e-mail).
 */
class PassportProfileViewModelFactory(
    private val accessToken: String,
    private val isEmailProcess: Boolean,
    private val resultData: ResultData,
    private val interactor: PassportProfileInteractor,
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; the activity asks for RuntimeViewModel and casts it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<PassportProfile.State, PassportProfile.Action, PassportProfile.Effect>(
            "PassportProfile",
            {
                // Matches the Progress that load shows, so the spinner appears from the start.
                Out(PassportProfile.State.Progress) {
                    input {
                        // isEmailProcess is true when the activity's config has processType EMAIL.
                        if (isEmailProcess) PassportProfile.Action.InitEmailProcess(accessToken)
                        else PassportProfile.Action.Init(accessToken)
                    }
                }
            },
            { PassportProfileBusinessLogic(showState, showEffect, source, accessToken, resultData, interactor) },
        ) as T
}
