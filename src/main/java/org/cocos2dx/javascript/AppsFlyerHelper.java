/*
 * Initialises AppsFlyer with this object as the conversion listener, adds a deep-link subscriber,
 * and then starts the SDK. Each success callback stores its data as a JSONObject in a static
 * BridgeJS field and pushes it to the script at once. The script can therefore read the latest
 * value later, or react as the data arrives. Failures are only logged.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;

import java.util.Map;

/**
 * Starts AppsFlyer and hands its conversion, app-open attribution and deep-link data to the script
 * through BridgeJS (kept there for the getters, and sent as upload... callbacks).
 */
public class AppsFlyerHelper implements AppsFlyerConversionListener {
    private static final String TAG = "AppsFlyerHelper";
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * Becomes true at the end of init; nothing here resets it.
     */
    private boolean initialized = false;

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Application application) {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.init(AF_DEV_KEY, this, application);
        // Subscribed before start, so the handler is already in place for links that are resolved
        // when the SDK starts.
        appsFlyer.subscribeForDeepLink(deepLink -> {
            Log.d(TAG, "onDeepLinking " + deepLink);
            BridgeJS.deepLinkInfo = new JSONObject(deepLink);
            BridgeJS.uploadDeepLink(BridgeJS.deepLinkInfo);
        });
        // Read before start; AppActivity.appsflyerUID stays empty until this line has run.
        AppActivity.appsflyerUID = appsFlyer.getAppsFlyerUID(application);
        // The game's activity, so that the deep link of the launching intent is seen.
        appsFlyer.start(BridgeJS.appActivity);
        initialized = true;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        Log.d(TAG, "onConversionDataSuccess " + conversionData);
        // Replaces any earlier conversion data, and the script receives every delivery.
        BridgeJS.conversionInfo = new JSONObject(conversionData);
        BridgeJS.uploadConversionInfo(BridgeJS.conversionInfo);
    }

    @Override
    public void onConversionDataFail(String error) {
        Log.e(TAG, "onConversionDataFail " + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        Log.d(TAG, "onAppOpenAttribution " + attributionData);
        // Same pattern for app-open attribution: keep the latest value, then push it.
        BridgeJS.attributionData = new JSONObject(attributionData);
        BridgeJS.uploadAttribution(BridgeJS.attributionData);
    }

    @Override
    public void onAttributionFailure(String error) {
        Log.e(TAG, "onAttributionFailure " + error);
    }
}
