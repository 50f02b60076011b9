// Stand-in for Firebase Cloud Messaging's service (not available here). Each intent the service is
// started with becomes a RemoteMessage (see RemoteMessage for the reserved extras) passed to
// onMessageReceived; an intent with EXTRA_NEW_TOKEN calls onNewToken instead.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Any intent that starts this service counts as a message built from its extras, whereas the
 * library's messages come from FCM.
 */
public class FirebaseMessagingService extends Service {
    private static final String TAG = "FirebaseMessagingSvc";
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_NEW_TOKEN = "firebase_messaging.new_token";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String token = intent.getStringExtra(EXTRA_NEW_TOKEN);
            if (token != null) {
                onNewToken(token);
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "onMessageReceived " + message.getMessageId());
    }

    public void onNewToken(String token) {
        Log.d(TAG, "onNewToken " + token);
    }
}
