// Stand-in for the OneData analytics SDK (not available here): no analytics service behind it.
// The script calls its methods by name (reflection); each call is logged and kept, in order, as
// "method[arg, ...]" (getCalls()).
package com.aviagames.onedata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OneAnalyticsSDK {
    private static final String TAG = "OneAnalyticsSDK";
    private static OneAnalyticsSDK instance;

    private final List<String> calls = new ArrayList<>();
    private String appId;
    private String userId;

    public static OneAnalyticsSDK sharedInstance() {
        if (instance == null) {
            instance = new OneAnalyticsSDK();
        }
        return instance;
    }

    public void startWithAppId(Context context, String appId, String appKey, String serverUrl, String channel,
                               Integer mode) {
        this.appId = appId;
        record("startWithAppId", appId, appKey, serverUrl, channel, mode);
    }

    public void track(String eventName, JSONObject properties) {
        record("track", eventName, properties);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        record("setUserId", userId);
    }

    public void setSuperProperty(String key, String value) {
        record("setSuperProperty", key, value);
    }

    public boolean isStarted() {
        return appId != null;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getCalls() {
        return calls;
    }

    private void record(String method, Object... args) {
        String call = method + Arrays.asList(args);
        Log.d(TAG, call);
        calls.add(call);
    }
}
