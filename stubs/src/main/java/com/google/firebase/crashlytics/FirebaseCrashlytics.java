// Stand-in for Firebase Crashlytics (not available here): log(msg) logs a line, setUserId(id) sets
// the user id and keeps it.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * log only writes logcat, so nothing reaches crash reports; getUserId has no library counterpart.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static FirebaseCrashlytics instance;

    private String userId;

    public static FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        Log.d(TAG, "log " + message);
    }

    public void setUserId(String id) {
        Log.d(TAG, "setUserId " + id);
        userId = id;
    }

    public String getUserId() {
        return userId;
    }
}
