/*
 * Receives the result of the tokenization activity, launched under the TOKENIZE request code, and
 * reports a payment token or a failure to the TokenOperations set through setCallback. It
 * subscribes to the ActivityResultDispatcher on construction, and results that arrive before
 * setCallback are dropped because the callback is still null.
 */
package com.belvirix.lib.store.Yookassa

import android.app.Activity
import android.content.Intent
import com.idsi.lib.system.ActivityResultDispatcher
import com.idsi.lib.system.ActivityResultHandler
import ru.evtatia.sdk.kassa.payments.Checkout

class TokenHandler : ActivityResultHandler {
    private var tokenOperations: TokenOperations? = null

    init {
        ActivityResultDispatcher.getInstance().subscribe(this)
    }

    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != TOKENIZE_REQUEST_CODE) return
        // Result codes other than OK and CANCELED are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> showToken(data)
            Activity.RESULT_CANCELED -> showError()
        }
    }

    private fun showError() {
        tokenOperations?.onTokenFail("TOKEN NOT CREATED", "")
    }

    /**
     * An OK result without data, or whose data the SDK cannot parse, is reported the same way as a
     * cancel.
     */
    private fun showToken(data: Intent?) {
        if (data == null) {
            showError()
            return
        }
        try {
            val tokenizationResult = Checkout.createTokenizationResult(data)
            val token = tokenizationResult.paymentToken
            tokenOperations?.onTokenSuccess(token, null)
        } catch (e: Throwable) {
            showError()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        this.handleActivityResult(requestCode, resultCode, data)
    }

    fun setCallback(tokenOperations: TokenOperations) {
        this.tokenOperations = tokenOperations
    }

    companion object {
        val TOKENIZE_REQUEST_CODE: Int = RequestCodes.TOKENIZE
    }
}
