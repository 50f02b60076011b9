package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.BraintreeClient;

// Braintree Venmo payment with the script's profile id; the outcome goes to the script as postNonceToServer.
public class VenmoActivity extends Activity implements BraintreeClient.Callback {
    public static void startVenmoActivity(AppActivity activity, String clientToken, String amount, String profileID) {
        Intent intent = new Intent(activity, VenmoActivity.class);
        intent.putExtra("clientToken", clientToken);
        intent.putExtra("amount", amount);
        intent.putExtra("profileID", profileID);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        new BraintreeClient(this, intent.getStringExtra("clientToken"))
                .tokenizeVenmo(intent.getStringExtra("profileID"), intent.getStringExtra("amount"), this);
    }

    @Override
    public void onResult(String nonce, Exception error) {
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
