// Stand-in for the AppsFlyer SDK (not available here): no attribution service behind it.
// It keeps what it is given (dev key, customer id, additional data, events, uninstall token), gives a
// stable per-install id, and on start() reports the install as organic (first launch or not, from its
// own stored state) and the deep link of the launching Activity's intent, on the main looper.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final String PREFS = "appsflyer_standin";
    private static AppsFlyerLib instance;

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;
    private String customerUserId;
    private String uninstallToken;
    private final List<Pair<String, Map<String, Object>>> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init devKey=" + devKey);
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        this.deepLinkListener = listener;
    }

    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            Log.e(TAG, "start: init with a dev key first");
            return;
        }
        SharedPreferences prefs = prefs(context);
        final boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        Uri data = context instanceof Activity && ((Activity) context).getIntent() != null
                ? ((Activity) context).getIntent().getData() : null;
        final Map<String, String> link = new HashMap<>();
        if (data != null) {
            if (data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    link.put(name, data.getQueryParameter(name));
                }
            }
            link.put("link", data.toString());
        }
        Log.d(TAG, "start firstLaunch=" + firstLaunch + " deepLink=" + link);
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, Object> conversion = new HashMap<>();
            // Always organic here, while the SDK reports Non-organic with campaign data for
            // attributed installs.
            conversion.put("af_status", "Organic");
            conversion.put("is_first_launch", firstLaunch);
            if (conversionListener != null) conversionListener.onConversionDataSuccess(conversion);
            if (!link.isEmpty()) {
                if (conversionListener != null) conversionListener.onAppOpenAttribution(link);
                if (deepLinkListener != null) deepLinkListener.onDeepLinking(link);
            }
        });
    }

    // A per-install id, made once and kept in this SDK's own preferences.
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new Random().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void setCustomerUserId(String id) {
        Log.d(TAG, "setCustomerUserId " + id);
        customerUserId = id;
    }

    public void setAdditionalData(Map<String, Object> data) {
        // The data is only logged, not kept or sent, unlike the SDK, which adds it to what it
        // reports.
        Log.d(TAG, "setAdditionalData " + data);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
        events.add(new Pair<>(eventName, eventValues));
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.d(TAG, "updateServerUninstallToken " + token);
        uninstallToken = token;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    // Logged events in order: (event name, values).
    public List<Pair<String, Map<String, Object>>> getLoggedEvents() {
        return events;
    }

    public String getUninstallToken() {
        return uninstallToken;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
