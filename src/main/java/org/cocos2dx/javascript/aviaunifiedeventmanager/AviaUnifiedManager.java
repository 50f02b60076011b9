/*
 * Initialises the unified-event SDK from a context and caches whether it reports itself
 * initialised, so later code reads a flag instead of asking the SDK.
 */
package org.cocos2dx.javascript.aviaunifiedeventmanager;

import android.content.Context;
import android.util.Log;

import com.avia.aviaunifiedevent.core.publics.AviaUnifiedEventManager;

/**
 * Starts the unified-event SDK and keeps whether it started: logEventWithParams takes the SDK's path
 * only then, else the project's own.
 */
public class AviaUnifiedManager {
    private static final String TAG = "AviaUnifiedManager";
    /**
     * Stays false until init runs, and stays false if the SDK does not report itself initialised.
     */
    private static boolean isInitSuccess = false;

    public static void init(Context context) {
        AviaUnifiedEventManager.init(context);
        isInitSuccess = AviaUnifiedEventManager.isInitialized();
        Log.d(TAG, "init success=" + isInitSuccess);
    }

    public static boolean getIsInitSuccess() {
        return isInitSuccess;
    }
}
