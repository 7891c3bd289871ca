/*
 * Turns activity results for the SECURE_3D request code into SecureOperations calls. It subscribes
 * to the shared ActivityResultDispatcher as soon as it is constructed.
 */
package com.belvirix.lib.store.Yookassa

import android.app.Activity
import android.content.Intent
import com.idsi.lib.system.ActivityResultDispatcher
import com.idsi.lib.system.ActivityResultHandler

class Secure3DHandler(secureOperations: SecureOperations) : ActivityResultHandler {
    private var secureOperationsHandler: SecureOperations = secureOperations

    init {
        ActivityResultDispatcher.getInstance().subscribe(this)
    }

    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != SECURE_3D_REQUEST_CODE) return

        // OK maps to success, CANCELED to canceled and FIRST_USER to failed, and any other result
        // code produces no callback. Each call gets a new empty SecuredPurchase.
        when (resultCode) {
            Activity.RESULT_OK -> secureOperationsHandler.OnSuccess(SecuredPurchase())
            Activity.RESULT_CANCELED -> secureOperationsHandler.onCanceled(SecuredPurchase())
            Activity.RESULT_FIRST_USER -> secureOperationsHandler.onFailed(SecuredPurchase())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handleActivityResult(requestCode, resultCode, data)
    }

    companion object {
        val SECURE_3D_REQUEST_CODE: Int = RequestCodes.SECURE_3D
    }
}
