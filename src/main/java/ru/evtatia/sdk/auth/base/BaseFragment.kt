/*
 * A destination of the sign-in flow inside AuthActivity: it reaches the flow's settings and the
 * sign-in service through the activity and leaves the flow with a result.
 */
package ru.evtatia.sdk.auth.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.AuthActivity
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.AuthInteractor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Process
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccessFragment
import ru.evtatia.sdk.auth.password.create.PasswordCreateFragment
import ru.evtatia.sdk.auth.api.registrationV2.api.model.RegistrationProcessBase
import ru.evtatia.sdk.auth.api.registrationV2.api.model.toProcess
import ru.evtatia.sdk.auth.utils.ResourceMapper

abstract class BaseFragment : Fragment() {

    protected val config: Config get() = (requireActivity() as AuthActivity).config
    protected val interactor: AuthInteractor get() = (requireActivity() as AuthActivity).interactor
    protected val resourceMapper: ResourceMapper get() = ResourceMapper(requireContext())

    /** The process this screen is a step of, as the previous screen handed it on. */
    protected val process: Process
        get() = requireArguments().let {
            Process(
                it.getString(ARG_PROCESS_ID)!!,
                ProcessType.valueOf(it.getString(ARG_PROCESS_TYPE)!!),
                OffsetDateTime.parse(it.getString(ARG_EXPIRE_AT)),
            )
        }

    /** Goes on to [destination] with the process and the screen's own [args]. */
    protected fun navigate(destination: Int, process: Process, args: Bundle = Bundle()) {
        findNavController().navigate(destination, processArgs(process).apply { putAll(args) })
    }

    /** Goes on to the registration step [registration] waits for: the e-mail, or the password to create. */
    internal fun navigateToStep(registration: RegistrationProcessBase) {
        val destination = if (registration.step == "EMAIL") R.id.emailEnterFragment else R.id.passwordCreateFragment
        navigate(destination, registration.toProcess(), bundleOf(PasswordCreateFragment.ARG_WITH_EMAIL to (registration.email != null)))
    }

    /** Goes on to the first step of a [process] the service started: a login's login, otherwise the phone. */
    protected fun navigateToFirstStep(process: Process) =
        navigate(if (process.processType == ProcessType.LOGIN) R.id.loginEnterFragment else R.id.phoneEnterFragment, process)

    /** Starts the flow again with a new process. */
    protected fun restart() {
        findNavController().navigate(R.id.authLoadingFragment, null, navOptions)
    }

    /** Ends the flow signed in with [accessToken], through the finishing success screen. */
    protected fun finishSignedIn(accessToken: String) {
        navigate(R.id.authFinishingSuccessFragment, process, bundleOf(AuthFinishingSuccessFragment.ARG_ACCESS_TOKEN to accessToken))
    }

    /** Ends a change process the profile started, handing the profile [resultData] for its success sheet. */
    protected fun finishChange(resultData: ResultData) {
        requireActivity().run {
            setResult(Activity.RESULT_OK, Intent().putExtra(AuthActivity.EXTRA_RESULT_DATA, resultData))
            finish()
        }
    }

    protected fun finish(accessToken: String?) {
        val activity = requireActivity()
        activity.setResult(
            if (accessToken != null) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            Intent().putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, accessToken),
        )
        activity.finish()
    }

    /** Ends the flow with [resultCode] alone. */
    protected fun finish(resultCode: Int) {
        requireActivity().run {
            setResult(resultCode)
            finish()
        }
    }

    companion object {
        const val ARG_PROCESS_ID = "processId"
        const val ARG_PROCESS_TYPE = "processType"
        const val ARG_EXPIRE_AT = "expireAt"

        /** The arguments of a step of [process]. */
        fun processArgs(process: Process) = bundleOf(
            ARG_PROCESS_ID to process.processId,
            ARG_PROCESS_TYPE to process.processType.name,
            ARG_EXPIRE_AT to process.expireAt.toString(),
        )

        /** Going back to the start clears the flow's back stack. */
        val navOptions: NavOptions = NavOptions.Builder().setPopUpTo(R.id.authLoadingFragment, true).build()
    }
}
