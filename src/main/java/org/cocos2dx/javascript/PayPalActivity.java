package org.cocos2dx.javascript;

import android.app.Activity;

import org.json.JSONObject;

// SKELETON: to be written
public class PayPalActivity extends Activity {
    public static void startCurActivity(AppActivity activity, JSONObject object) {
    }
}
