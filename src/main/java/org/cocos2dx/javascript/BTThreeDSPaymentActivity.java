/*
 * A screen started by startCurActivity, with the client token, amount, card JSON and an optional
 * nonce in its intent. onCreate runs 3-D Secure on the given nonce when there is one. Otherwise it
 * first tokenises the card through CreditCardPay and then verifies the resulting nonce. Every path
 * ends in the inherited onResult, which reports the outcome and finishes the screen.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.BraintreeClient;

import org.json.JSONException;
import org.json.JSONObject;

// Braintree 3-D Secure verification of the script's nonce, or else of its card, for the amount; the outcome goes to
// the script as postNonceToServer.
public class BTThreeDSPaymentActivity extends BraintreePaymentActivity {
    public static void startCurActivity(AppActivity activity, String clientToken, String amount, JSONObject cardInfo, String paymentMethodNonce) {
        Intent intent = new Intent(activity, BTThreeDSPaymentActivity.class);
        intent.putExtra("clientToken", clientToken);
        intent.putExtra("amount", amount);
        // A null card becomes "{}", so onCreate can always parse it; optString then turns each
        // missing card field into "".
        intent.putExtra("cardInfo", cardInfo == null ? "{}" : cardInfo.toString());
        intent.putExtra("nonce", paymentMethodNonce);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        BraintreeClient client = new BraintreeClient(this, intent.getStringExtra("clientToken"));
        String amount = intent.getStringExtra("amount");
        String nonce = intent.getStringExtra("nonce");
        // An empty nonce counts as absent, so the card path is taken instead.
        if (nonce != null && !nonce.isEmpty()) {
            client.verifyThreeDSecure(nonce, amount, this);
            return;
        }
        try {
            CreditCardPay.tokenize(client, new JSONObject(intent.getStringExtra("cardInfo")), (cardNonce, error) -> {
                if (error != null)
                    onResult(null, error);
                else
                    client.verifyThreeDSecure(cardNonce, amount, this);
            });
        } catch (JSONException e) {
            // Malformed card JSON is reported as the payment error.
            onResult(null, e);
        }
    }
}
