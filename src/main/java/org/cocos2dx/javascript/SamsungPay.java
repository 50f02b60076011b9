package org.cocos2dx.javascript;

import org.json.JSONObject;

// SKELETON: to be written
public class SamsungPay {
    public SamsungPay(AppActivity activity) {
    }

    public void initiatePayment(JSONObject object) {
    }
}
