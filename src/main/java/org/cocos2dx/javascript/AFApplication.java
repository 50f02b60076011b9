/*
 * Runs once per process before any activity. onCreate starts the unified-event manager with the
 * application. setCustomerUserId is a static entry point that logs the id and then hands it
 * straight to the AppsFlyer singleton.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.javascript.aviaunifiedeventmanager.AviaUnifiedManager;

/**
 * The app's Application: starts the unified-event SDK and hands the customer user id to AppsFlyer.
 */
public class AFApplication extends Application {
    private static final String TAG = "AFApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        AviaUnifiedManager.init(this);
    }

    public static void setCustomerUserId(String customerUserId) {
        Log.d(TAG, "setCustomerUserId " + customerUserId);
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
    }
}
