/*
 * Starts a payment tokenization through the Checkout SDK and reports the outcome to a registered
 * TokenOperations callback. Tokenize stores the pending InAppInfo and picks live or test
 * credentials by isTest. It builds PaymentParameters through the factory and launches the tokenize
 * intent on the engine's current activity. setCallback stores the caller's callback and gives
 * TokenHandler an inner callback that routes results to tokenSuccess or tokenFail. Those attach
 * the stored InAppInfo, then clear it. Every early failure in Tokenize also goes through
 * tokenFail.
 */
package com.belvirix.lib.store.Yookassa

import android.app.Activity

import dev.axmol.lib.AxmolEngine

import ru.evtatia.sdk.kassa.payments.Checkout
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters

class TokenProcessorYookassa(
	merchantToken: String,
	merchantTokenTest: String,
	shortId: String,
	shortIdTest: String,
	clientId: String,
	clientIdTest: String
) {
	val merchantToken: String
	val merchantTokenTest: String
	val shortId: String
	val shortIdTest: String
	val clientId: String
	val clientIdTest: String

	private val _merchantToken: String
	private val _merchantTokenTest: String
	private val _shortId: String
	private val _shortIdTest: String
	private val _clientId: String
	private val _clientIdTest: String

	/**
	 * Stays null until setCallback runs, and the safe calls below then drop every result silently.
	 */
	private var _tokenOperations: TokenOperations? = null
	private val _paymentParametersFactory = PaymentParametersFactory()
	private val _tokenhandler = TokenHandler()

	private var _inAppInfo: InAppInfo? = null


	init {
		_merchantToken = merchantToken
		_merchantTokenTest = merchantTokenTest
		_shortId = shortId
		_shortIdTest = shortIdTest
		_clientId = clientId
		_clientIdTest = clientIdTest
		this.merchantToken = _merchantToken
		this.merchantTokenTest = _merchantTokenTest
		this.shortId = _shortId
		this.shortIdTest = _shortIdTest
		this.clientId = _clientId
		this.clientIdTest = _clientIdTest
	}

	private fun createTokenOperationsCallback() : TokenOperations {
		return object : TokenOperations {
			/**
			 * The inAppInfo argument is ignored. The token is paired with the item stored by
			 * Tokenize instead.
			 */
			override fun onTokenSuccess(token: String, inAppInfo: InAppInfo?) {
				tokenSuccess(token)
			}

			override fun onTokenFail(error: String, data: String) {
				tokenFail(error, data)
			}
		}
	}

	/**
	 * Yields null when the engine has no activity or it is finishing or destroyed, so Tokenize
	 * reports "activity unavailable" instead of launching.
	 */
	private fun getActiveActivityOrNull(): Activity? {
		val activity = AxmolEngine.getActivity() ?: return null
		if (activity.isFinishing) return null
		if (activity.isDestroyed) return null
		return activity
	}

	private fun getClientId(isTest: Boolean): String {
		if (isTest) {
			return _clientIdTest
		} 
			return _clientId
		
	}

	private fun getMerchantToken(isTest: Boolean): String {
		if (isTest) {
			return _merchantTokenTest
		} 
			return _merchantToken
		
	}

	private fun getShortId(isTest: Boolean): String {
		if (isTest) {
			return _shortIdTest
		} 
			return _shortId
		
	}

	/**
	 * Test mode passes true as the first TestParameters argument. Live mode uses the defaults.
	 */
	private fun getTestParameters(isTest: Boolean): TestParameters {
		if (isTest) {
			return TestParameters(
				true
			)
		} 
			return TestParameters()
		
	}

	/**
	 * The pending item is cleared after notifying, so a later result is never paired with an old
	 * purchase.
	 */
	private fun tokenFail(error: String, data: String) {
		_tokenOperations?.onTokenFail(error, data)
		_inAppInfo = null
	}

	/**
	 * Clears the pending item after notifying, just as tokenFail does.
	 */
	private fun tokenSuccess(token: String) {
		_tokenOperations?.onTokenSuccess(token, _inAppInfo)
		_inAppInfo = null
	}

	fun Tokenize(isTest: Boolean, title: String, subTitle: String, inAppInfo: InAppInfo?) {
		if (inAppInfo == null) {
			tokenFail("inApp info is null", "")
			return
		}

		// Stored before the activity check, so the failures below also clear it through tokenFail.
		_inAppInfo = inAppInfo

		val activity : Activity?
		val parameters: PaymentParameters
		val testParameters: TestParameters

		parameters = _paymentParametersFactory.createPaymentParameters(title, subTitle, inAppInfo.price,
			getMerchantToken(isTest), getShortId(isTest), getClientId(isTest))
		testParameters = getTestParameters(isTest)
		activity = getActiveActivityOrNull()
		if (activity == null) {
			tokenFail("activity unavailable", "")
			return
		}

		// Any throwable from building or starting the intent becomes a tokenFail, so a registered
		// callback still gets an outcome.
		try {
			val tokenizeIntent = Checkout.createTokenizeIntent(activity, parameters, testParameters)

			activity.startActivityForResult(tokenizeIntent, TokenHandler.TOKENIZE_REQUEST_CODE)
		} catch (throwable: Throwable) {
			tokenFail("tokenize start failed", "")
		}
	}

	fun setCallback(tokenOperations: TokenOperations) {
		_tokenOperations = tokenOperations
		// Each call replaces the handler's callback with a new one bound to this instance.
		_tokenhandler.setCallback(createTokenOperationsCallback())
	}
}
