// Stand-in for the Avia account module (not available here): gives the activity a sign-in runs on,
// the one the app registered with setActivity.
package com.avia.rn.account;

import android.app.Activity;
import android.util.Log;

public class AccountModule {
    private static final String TAG = "AccountModule";
    private static AccountModule instance;
    private static Activity currentActivity;

    public static AccountModule get() {
        if (instance == null) {
            instance = new AccountModule();
        }
        return instance;
    }

    public static void setActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getActivity() {
        if (currentActivity == null) {
            Log.w(TAG, "getActivity: no activity registered");
        }
        return currentActivity;
    }
}
