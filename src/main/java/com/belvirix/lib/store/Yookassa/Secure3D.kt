/*
 * Runs the 3-D Secure confirmation step for one purchase at a time. start3DSecure stores the
 * purchase, marks the instance busy and launches the SDK's confirmation activity under the
 * SECURE_3D request code. The Secure3DHandler made in init receives the activity result, and its
 * callbacks forward the stored purchase to the caller's SecureOperations before marking the
 * instance free again. Test or live client and shop identifiers are chosen on each call.
 */
package com.belvirix.lib.store.Yookassa

import android.app.Activity
import android.content.Intent
import com.safedk.android.utils.Logger
import dev.axmol.lib.AxmolEngine
import ru.evtatia.sdk.kassa.payments.Checkout
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType

class Secure3D(val shortId: String, val shortIdTest: String, val clientId: String, val clientIdTest: String, var secureOperations: SecureOperations) {
    private val _shortId: String = shortId
    private val _shortIdTest: String = shortIdTest
    private val _clientId: String = clientId
    private val _clientIdTest: String = clientIdTest
    private var _securedPurchase: SecuredPurchase? = null
    private var _isAvailable: Boolean = true
    private var _secureOperations: SecureOperations = secureOperations
    private var _secure3DHandler: Secure3DHandler? = null

    init {
        // The handler passes a fresh SecuredPurchase, so these callbacks ignore their argument and
        // report the purchase stored by start3DSecure instead.
        _secure3DHandler = Secure3DHandler(object : SecureOperations {
            override fun OnSuccess(securedPurchase: SecuredPurchase) {
                _secureOperations.OnSuccess(_securedPurchase)
                _isAvailable = true
            }

            override fun onCanceled(securedPurchase: SecuredPurchase) {
                _secureOperations.onCanceled(_securedPurchase)
                _isAvailable = true
            }

            override fun onFailed(securedPurchase: SecuredPurchase) {
                _secureOperations.onFailed(_securedPurchase)
                _isAvailable = true
            }
        })
    }

    /**
     * False from the start of start3DSecure until a success, cancel or failure is reported.
     */
    val isAvailable: Boolean
        get() = _isAvailable

    /**
     * Returns null when the engine has no activity or it is finishing or destroyed, so no launch
     * is tried on such an activity.
     */
    private fun getActiveActivityOrNull(): Activity? {
        val activity = AxmolEngine.getActivity() ?: return null
        if (activity.isFinishing) return null
        if (activity.isDestroyed) return null
        return activity
    }

    fun start3DSecure(url: String, isTest: Boolean, securedPurchase: SecuredPurchase) {
        _isAvailable = false
        _securedPurchase = securedPurchase
        // Without a usable activity the flow ends at once as a failure and the instance is freed.
        val activity = getActiveActivityOrNull() ?: run {
            _isAvailable = true
            _secureOperations.onFailed(securedPurchase)
            return
        }
        try {
            val context = activity.applicationContext
            val securePaymentIntent = Checkout.createConfirmationIntent(
                context,
                url,
                PaymentMethodType.BANK_CARD,
                getClientId(isTest),
                getShortId(isTest)
            )
            safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, securePaymentIntent, Secure3DHandler.SECURE_3D_REQUEST_CODE)
        } catch (e: Throwable) {
            _isAvailable = true
            _secureOperations.onFailed(securedPurchase)
        }
    }

    private fun getClientId(isTest: Boolean): String {
        return if (isTest) _clientIdTest else _clientId
    }

    private fun getShortId(isTest: Boolean): String {
        return if (isTest) _shortIdTest else _shortId
    }

    companion object {
        @JvmStatic
        fun safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
                if (intent == null) return

                activity.startActivityForResult(intent, requestCode)
        }
    }
}
