/*
 * Holds the profile flow's contract: the Profile data, the States the screen shows, the Actions
 * the business logic takes and the Effects it sends out. Actions come from the user (change,
 * confirm, link and unlink) and from finished requests (Loaded, LoadFailed, Done). The activity
 * turns OpenChangeEmail, OpenChangePhone, OpenChangePassword and OpenChangeName into AuthActivity
 * launches.
 */
package ru.evtatia.sdk.auth.passport

import android.net.Uri
import ru.evtatia.sdk.auth.api.account.model.ConnectSocialAccountEnterOAuthCode
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.Process

/** The signed-in user's profile: change the e-mail, phone, name and password; link outside accounts. */
object PassportProfile {

    /**
     * A null name, e-mail or phone is shown as not set; linked holds, without duplicates, the
     * providers the service reports as linked.
     */
    data class Profile(
        val displayName: String?,
        val email: String?,
        val phone: String?,
        val linked: Set<OauthServiceProvider>,
    )

    /**
     * Progress while loading, Error after a failed load, Content otherwise.
     */
    sealed interface State {
        object Progress : State
        data class Content(val profile: Profile) : State
        data class Error(val failure: Failure) : State
    }

    sealed interface Action {
        data class Init(val accessToken: String) : Action
        /** Loads the profile and goes on to change (add) the e-mail. */
        data class InitEmailProcess(val accessToken: String) : Action
        object ChangeEmail : Action
        object ChangePhone : Action
        /**
         * Opens the name change at once, with no confirm dialog and no process at the service.
         */
        object ChangeName : Action
        object ChangePassword : Action
        /**
         * Starts the e-mail change process; ChangeEmail before it only shows the confirm dialog.
         */
        object ConfirmChangeEmail : Action
        object ConfirmChangePassword : Action
        object ConfirmChangePhone : Action
        data class OpenSocialAccountDialog(val provider: OauthServiceProvider) : Action
        data class StartBindingSocialAccount(val provider: OauthServiceProvider) : Action
        data class StartUnbindSocialAccount(val provider: OauthServiceProvider) : Action
        data class UnbindSocialAccount(val provider: OauthServiceProvider) : Action
        /**
         * Links only when responseUri begins with sberIdReturnUrl; a null return URL counts as a
         * failed sign-in.
         */
        data class HandleBindSberIdResponse(val responseUri: Uri, val sberIdReturnUrl: String?) : Action
        /**
         * Both silentToken and uuid must be present, or the link ends in the error sheet.
         */
        data class HandleBindVkIdResponse(val silentToken: String?, val uuid: String?, val redirectUrl: String) : Action
        data class HandleBindEsiaResponse(val responseUri: Uri) : Action
        object CancelBinding : Action
        /**
         * When changeEmail is true, the logic goes on from the load straight to starting the
         * e-mail change.
         */
        data class Loaded(val profile: Profile, val changeEmail: Boolean) : Action
        data class LoadFailed(val failure: Failure) : Action
        /** A request ended: the profile as it is now (if it came back) and what to show. */
        data class Done(val profile: Profile?, val effect: Effect?) : Action
    }

    sealed interface Effect {
        data class ShowBindSuccessDialog(val provider: OauthServiceProvider) : Effect
        data class ShowBindErrorDialog(val failure: Failure) : Effect
        object Finish : Effect
        data class ShowFailure(val failure: Failure) : Effect
        data class ShowSuccessMessage(val message: String) : Effect
        /**
         * Built from the ResultData that a finished change step handed back, at most once per
         * business logic.
         */
        data class ShowChangeEmailSuccessDialog(val email: String?, val userHadEmail: Boolean, val marketingAccepted: Boolean) : Effect
        data class ShowChangePhoneSuccessDialog(val phone: String?) : Effect
        data class OpenSocialAccountService(val process: ConnectSocialAccountEnterOAuthCode) : Effect
        object ShowChangeEmailConfirmDialog : Effect
        object ShowChangePasswordConfirmDialog : Effect
        object ShowChangePhoneConfirmDialog : Effect
        data class ShowUnbindSocialAccountDialog(val serviceProvider: OauthServiceProvider) : Effect
        data class ShowSocialAccountDialog(val serviceProvider: OauthServiceProvider) : Effect
        /** The change processes the service started; their steps are the flow's other screens. */
        data class OpenChangeEmail(val process: Process, val userHadEmail: Boolean = false) : Effect
        data class OpenChangePhone(val process: Process) : Effect
        data class OpenChangePassword(val process: Process) : Effect
        /**
         * Carries the token, not a process, since the name change starts no process here.
         */
        data class OpenChangeName(val accessToken: String) : Effect
    }
}
