package org.cocos2dx.javascript;

import android.util.Log;

import com.braintreepayments.api.BraintreeClient;
import com.checkout.android_sdk.Utils.CardUtils;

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
        String deviceData = new BraintreeClient(activity, object.optString("clientToken")).collectDeviceData();
        BridgeJS.getInstance(null).customerCallBack("getPPDeviceData", new JSONObject().put("deviceData", deviceData));
    }

    public void tokenizeCard(JSONObject object) throws JSONException {
        tokenize(new BraintreeClient(activity, object.getString("clientToken")), object, CreditCardPay::postNonce);
    }

    // Checks cardNum, month, year (two or four digits) and securityCode before asking for a nonce.
    static void tokenize(BraintreeClient client, JSONObject card, BraintreeClient.Callback callback) {
        String number = CardUtils.getFormattedCardNumber(card.optString("cardNum"));
        String month = card.optString("month");
        String year = card.optString("year");
        if (year.length() == 2)
            year = "20" + year;
        String cvv = card.optString("securityCode");
        String error = !CardUtils.isValidCard(number) ? "invalid card" : !CardUtils.isValidDate(month, year) ? "invalid date"
                : !CardUtils.isValidCvv(cvv, CardUtils.getType(number)) ? "invalid cvv" : null;
        if (error != null)
            callback.onResult(null, new Exception(error));
        else
            client.tokenizeCard(number, month, year, cvv, callback);
    }

    // Sends a payment outcome to the script: "nonce" on success, "error" otherwise.
    static void postNonce(String nonce, Exception error) {
        Log.d(TAG, "payment outcome: " + (error == null ? "nonce" : error.getMessage()));
        Helpers.report("postNonceToServer", error == null ? "nonce" : "error", error == null ? nonce : error.getMessage());
    }
}
