/*
 * A singleton holding the latest AppActivity, which getInstance overwrites on every call and which
 * each new BraintreeClient needs. Results go to the script through Helpers.report: device data as
 * getPPDeviceData, and card nonces as postNonceToServer. The static tokenize and postNonce are
 * shared with BTThreeDSPaymentActivity.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.braintreepayments.api.BraintreeClient;

import org.json.JSONException;
import org.json.JSONObject;

// Braintree card payments: tokenises the card the script gives and collects the device data.
public class CreditCardPay {
    private static final String TAG = "CreditCardPay";
    private static CreditCardPay mInstance = null;
    private AppActivity activity;

    public static CreditCardPay getInstance(AppActivity activity) {
        if (mInstance == null) {
            mInstance = new CreditCardPay();
        }
        mInstance.activity = activity;
        return mInstance;
    }

    public void getBraintreeDeviceData(JSONObject object) throws JSONException {
        // optString gives "" when clientToken is missing, whereas tokenizeCard uses getString and
        // throws.
        String deviceData = new BraintreeClient(activity, object.optString("clientToken")).collectDeviceData();
        Helpers.report("getPPDeviceData", "deviceData", deviceData);
    }

    public void tokenizeCard(JSONObject object) throws JSONException {
        tokenize(new BraintreeClient(activity, object.getString("clientToken")), object, CreditCardPay::postNonce);
    }

    // Hands the script's card (cardNum, month, year, securityCode) to the client as given, for a nonce.
    static void tokenize(BraintreeClient client, JSONObject card, BraintreeClient.Callback callback) {
        client.tokenizeCard(card.optString("cardNum"), card.optString("month"), card.optString("year"),
                card.optString("securityCode"), callback);
    }

    // Sends a payment outcome to the script: "nonce" on success, "error" otherwise.
    static void postNonce(String nonce, Exception error) {
        Log.d(TAG, "payment outcome: " + (error == null ? "nonce" : error.getMessage()));
        // A success sends {"nonce":<nonce>}, and a Back press sends {"error":"cancel"}.
        Helpers.report("postNonceToServer", error == null ? "nonce" : "error", error == null ? nonce : error.getMessage());
    }
}
