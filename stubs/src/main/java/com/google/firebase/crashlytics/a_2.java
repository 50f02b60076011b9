// Stand-in for Firebase Crashlytics (not available here; name kept as the callers write it):
// a() gives the instance, c(msg) adds a log line, e(id) sets the user id; it keeps and logs both.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final String TAG = "Crashlytics";
    private static a_2 instance;

    private final List<String> logLines = new ArrayList<>();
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
        logLines.add(message);
    }

    // Sets the user id.
    public void e(String id) {
        Log.d(TAG, "setUserId " + id);
        userId = id;
    }

    public List<String> getLogLines() {
        return logLines;
    }

    public String getUserId() {
        return userId;
    }
}
