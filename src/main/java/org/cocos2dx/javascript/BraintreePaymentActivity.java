/*
 * Base for Braintree screens, which act as the client callback. The first onResult reports through
 * CreditCardPay.postNonce and finishes the screen. Back reports a "cancel" error.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import com.braintreepayments.api.BraintreeClient;

// A Braintree payment screen: its one outcome goes to the script as postNonceToServer, then it closes; Back cancels.
public abstract class BraintreePaymentActivity extends Activity implements BraintreeClient.Callback {
    @Override
    public void onResult(String nonce, Exception error) {
        // isFinishing blocks a second report once finish has been called, for example a late
        // callback after Back.
        if (!isFinishing()) {
            CreditCardPay.postNonce(nonce, error);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onResult(null, new Exception("cancel"));
    }
}
