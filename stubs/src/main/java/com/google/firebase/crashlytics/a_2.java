// Stand-in for Firebase Crashlytics (not available here; name kept as the callers write it):
// a() gives the instance, c(msg) logs a line, e(id) sets the user id and keeps it.
package com.google.firebase.crashlytics;

import android.util.Log;

public class a_2 {
    private static final String TAG = "Crashlytics";
    private static a_2 instance;

    private String userId;

    public static a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    // Adds a log line.
    public void c(String message) {
        Log.d(TAG, "log " + message);
    }

    // Sets the user id.
    public void e(String id) {
        Log.d(TAG, "setUserId " + id);
        userId = id;
    }

    public String getUserId() {
        return userId;
    }
}
