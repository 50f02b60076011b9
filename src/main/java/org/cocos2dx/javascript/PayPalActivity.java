/*
 * Launches a Braintree PayPal checkout. startCurActivity serialises the script's JSON into the
 * intent's "param" extra, and onCreate parses it back and asks BraintreeClient for a checkout with
 * its amount and currency, with USD when no currency is given.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.BraintreeClient;

import org.json.JSONException;
import org.json.JSONObject;

// Braintree PayPal checkout for the script's amount; the outcome goes to the script as postNonceToServer.
public class PayPalActivity extends BraintreePaymentActivity {
    public static void startCurActivity(AppActivity activity, JSONObject object) {
        Intent intent = new Intent(activity, PayPalActivity.class);
        intent.putExtra("param", object.toString());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            JSONObject object = new JSONObject(getIntent().getStringExtra("param"));
            new BraintreeClient(this, object.getString("clientToken"))
                    .requestPayPalCheckout(object.optString("amount"), object.optString("currency", "USD"), this);
        } catch (JSONException e) {
            // A malformed param or a missing clientToken goes to onResult with no result, so the
            // script gets the same kind of outcome as from a finished checkout.
            onResult(null, e);
        }
    }
}
