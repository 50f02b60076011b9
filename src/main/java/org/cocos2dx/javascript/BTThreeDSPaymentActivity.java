package org.cocos2dx.javascript;

import android.app.Activity;

import org.json.JSONObject;

// SKELETON: to be written
public class BTThreeDSPaymentActivity extends Activity {
    public static void startCurActivity(AppActivity activity, String clientToken, String amount, JSONObject cardInfo, String paymentMethodNonce) {
    }
}
