// Stand-in for Firebase Cloud Messaging (not available here): no push service behind it.
// getToken() gives a token made once per install and kept in its own preferences; the first time it also
// starts the app's messaging service (action com.google.firebase.MESSAGING_EVENT) so that its
// onNewToken gets the token. subscribeToTopic(topic) logs the topic and succeeds.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Tokens are random and never reach a push service; the first getToken starts the app's own
 * service itself to reach onNewToken, and fails without an application; subscribeToTopic only
 * logs.
 */
public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;

    public static FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    // The registration token.
    public Task<String> getToken() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return Tasks.forException(new IllegalStateException("No application to keep the token"));
        }
        SharedPreferences prefs = app.getSharedPreferences("firebase_messaging_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
            Log.d(TAG, "new token " + token);
            Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                    .setPackage(app.getPackageName())
                    .putExtra(FirebaseMessagingService.EXTRA_NEW_TOKEN, token);
            try {
                app.startService(intent);
            } catch (RuntimeException e) {
                Log.w(TAG, "could not deliver the new token", e);
            }
        }
        return Tasks.forResult(token);
    }

    // Subscribes to a topic.
    public Task<Void> subscribeToTopic(String topic) {
        Log.d(TAG, "subscribeToTopic " + topic);
        return Tasks.forResult(null);
    }
}
