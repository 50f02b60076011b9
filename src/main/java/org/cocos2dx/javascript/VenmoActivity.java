/*
 * Starts a Braintree Venmo tokenization. startVenmoActivity puts the client token, amount and
 * profile id into intent extras, and onCreate reads them back and passes them to BraintreeClient
 * with this activity as the listener.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.BraintreeClient;

// Braintree Venmo payment with the script's profile id; the outcome goes to the script as postNonceToServer.
public class VenmoActivity extends BraintreePaymentActivity {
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
        // No parsing happens here, so a missing extra reaches BraintreeClient as null.
        new BraintreeClient(this, intent.getStringExtra("clientToken"))
                .tokenizeVenmo(intent.getStringExtra("profileID"), intent.getStringExtra("amount"), this);
    }
}
