package org.cocos2dx.javascript;

import org.json.JSONException;
import org.json.JSONObject;

// SKELETON: to be written
public class CreditCardPay {
    private static CreditCardPay mInstance = null;

    public static CreditCardPay getInstance(AppActivity activity) {
        if (mInstance == null) {
            mInstance = new CreditCardPay();
        }
        return mInstance;
    }

    public void getBraintreeDeviceData(JSONObject object) throws JSONException {
    }

    public void tokenizeCard(JSONObject object) throws JSONException {
    }
}
