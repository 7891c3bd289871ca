// Stand-in for the payment SDK's checkout (a billing service that can't be reached here). Its
// intents open CheckoutActivity, which answers unpaid: it finishes cancelled and issues no token.
package ru.evtatia.sdk.kassa.payments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

public final class Checkout {

    /** Extra of a checkout result that carries the payment token. */
    public static final String EXTRA_PAYMENT_TOKEN = "ru.evtatia.sdk.kassa.payments.PAYMENT_TOKEN";

    /** What a tokenization gave. */
    public static final class TokenizationResult {
        private final String paymentToken;

        TokenizationResult(String paymentToken) {
            this.paymentToken = paymentToken;
        }

        public String getPaymentToken() {
            return paymentToken;
        }
    }

    private Checkout() {
    }

    public static Intent createTokenizeIntent(Context context, PaymentParameters parameters, TestParameters testParameters) {
        return new Intent(context, CheckoutActivity.class)
                .putExtra("title", parameters.getTitle())
                .putExtra("amount", parameters.getAmount().getValue().toPlainString());
    }

    public static Intent createConfirmationIntent(Context context, String url, PaymentMethodType type, String clientId, String shopId) {
        return new Intent(context, CheckoutActivity.class).setData(Uri.parse(url));
    }

    /** Throws when the result holds no token. */
    public static TokenizationResult createTokenizationResult(Intent data) {
        String token = data.getStringExtra(EXTRA_PAYMENT_TOKEN);
        if (token == null) {
            throw new IllegalArgumentException("no payment token in the checkout result");
        }
        return new TokenizationResult(token);
    }
}
