/*
 * Receives Firebase Cloud Messaging pushes and registration tokens for a Cocos2d-x game.
 * onMessageReceived drops messages carrying the AppsFlyer uninstall-tracking key and hands any
 * message with a data or notification payload to sendNotification. sendNotification packs the
 * title, body, message id and data entries into a JSONObject for BridgeJS.sendFCMMessageToServer.
 * Only when the app process is not in the foreground does it then pick a sound channel from the
 * data payload and post a notification that opens the Cocos2dx activity's class. onNewToken passes
 * each new token to AppsFlyer and stores it in BridgeJS.FcmToken, while two static helpers play or
 * probe the bundled raw sounds apart from message handling.
 */
package org.cocos2dx.javascript;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import co.aviagames.bingobliss.R;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    
    // Notification channel IDs for different sounds
    private final String FCM_COINCHIME_CHANNEL_ID = "fcm_coinchime_channel_id1";
    private final String FCM_COINVIBE_CHANNEL_ID = "fcm_coinvibe_channel_id2";
    private final String FCM_DEFAULT_CHANNEL_ID = "fcm_default_channel_id3";
    private final String FCM_COINCHEER_CHANNEL_ID = "fcm_coincheer_channel_id4";
    private final String FCM_COINDROP_CHANNEL_ID = "fcm_coindrop_channel_id5";
    
    /**
     * Both fields are written by every sendNotification call that gets past the foreground check,
     * and only read later in that same call. The if/else chain sets both on every path, so values
     * left over from an earlier message are never used. On Android 8 and later the channel's own
     * settings, not the builder's setSound, decide what is heard.
     */
    private String channelId;
    private Uri SOUND_URI;

    /**
     * Check if the app is currently in foreground
     */
    private boolean isAppInForeground() {
        android.app.ActivityManager activityManager = 
            (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager or process list counts as background, which makes sendNotification go
        // on to post a notification.
        if (activityManager == null) return false;
        
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = 
            activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        
        final String packageName = getPackageName();
        // Only a process whose name equals the package name counts, so other processes of the app
        // with a suffixed name are ignored.
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Log.d(TAG, "App is in FOREGROUND");
                return true;
            }
        }
        Log.d(TAG, "App is in BACKGROUND");
        return false;
    }

    /**
     * Play test sound immediately
     */
    public static void playTestSound(Context context, String soundType) {
        Log.d(TAG, "Playing test sound: " + soundType);
        
        // Each contains test already covers its equals test, and the tests run in the order chime,
        // cheer, drop. So "chimedrop" plays coinchime, and anything else, "vibe" and "default"
        // included, plays coinvibe. A null soundType throws before the try block is reached.
        int soundResId;
        
        // Get sound resource ID based on sound type
        if (soundType.equals("chime") || soundType.contains("chime")) {
            soundResId = R.raw.pushtone_coinchime;
        } else if (soundType.equals("cheer") || soundType.contains("cheer")) {
            soundResId = R.raw.pushtone_coincheer;
        } else if (soundType.equals("drop") || soundType.contains("drop")) {
            soundResId = R.raw.pushtone_coindrop;
        } else {
            soundResId = R.raw.pushtone_coinvibe; // Default fallback
        }
        
        try {
            // create returns null when the resource can't be prepared. A successful player is
            // released only by the completion listener, so it stays alive until playback ends.
            MediaPlayer mediaPlayer = MediaPlayer.create(context, soundResId);
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        Log.d(TAG, "Test sound completed: " + soundType);
                    }
                });
                mediaPlayer.start();
                Log.d(TAG, "Test sound started: " + soundType);
            } else {
                Log.e(TAG, "Failed to create MediaPlayer for test: " + soundType);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error playing test sound: " + soundType, e);
        }
    }

    /**
     * Test method to check if sound files exist and are accessible
     */
    public static void testSoundFiles(Context context) {
        // Each of the four resources is created, has its duration logged and is released at once.
        // Each has its own try, so one failing sound does not stop the checks on the rest.
        Log.d(TAG, "=== Testing Sound Files ===");
        
        // Test pushtone_coinvibe.wav
        try {
            MediaPlayer mp1 = MediaPlayer.create(context, R.raw.pushtone_coinvibe);
            if (mp1 != null) {
                Log.d(TAG, "✓ pushtone_coinvibe.wav - OK, duration: " + mp1.getDuration() + "ms");
                mp1.release();
            } else {
                Log.e(TAG, "✗ pushtone_coinvibe.wav - FAILED to create MediaPlayer");
            }
        } catch (Exception e) {
            Log.e(TAG, "✗ pushtone_coinvibe.wav - Exception: " + e.getMessage());
        }
        
        // Test pushtone_coinchime.wav
        try {
            MediaPlayer mp2 = MediaPlayer.create(context, R.raw.pushtone_coinchime);
            if (mp2 != null) {
                Log.d(TAG, "✓ pushtone_coinchime.wav - OK, duration: " + mp2.getDuration() + "ms");
                mp2.release();
            } else {
                Log.e(TAG, "✗ pushtone_coinchime.wav - FAILED to create MediaPlayer");
            }
        } catch (Exception e) {
            Log.e(TAG, "✗ pushtone_coinchime.wav - Exception: " + e.getMessage());
        }
        
        // Test pushtone_coincheer.ogg
        try {
            MediaPlayer mp3 = MediaPlayer.create(context, R.raw.pushtone_coincheer);
            if (mp3 != null) {
                Log.d(TAG, "✓ pushtone_coincheer.ogg - OK, duration: " + mp3.getDuration() + "ms");
                mp3.release();
            } else {
                Log.e(TAG, "✗ pushtone_coincheer.ogg - FAILED to create MediaPlayer");
            }
        } catch (Exception e) {
            Log.e(TAG, "✗ pushtone_coincheer.ogg - Exception: " + e.getMessage());
        }
        
        // Test pushtone_coindrop.ogg
        try {
            MediaPlayer mp4 = MediaPlayer.create(context, R.raw.pushtone_coindrop);
            if (mp4 != null) {
                Log.d(TAG, "✓ pushtone_coindrop.ogg - OK, duration: " + mp4.getDuration() + "ms");
                mp4.release();
            } else {
                Log.e(TAG, "✗ pushtone_coindrop.ogg - FAILED to create MediaPlayer");
            }
        } catch (Exception e) {
            Log.e(TAG, "✗ pushtone_coindrop.ogg - Exception: " + e.getMessage());
        }
        
        Log.d(TAG, "=== Sound Files Test Complete ===");
    }
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // These messages are dropped before any forwarding or notification.
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
            return;
        }

        boolean hasData = remoteMessage.getData().size() > 0;
        boolean hasNotification = remoteMessage.getNotification() != null;

        // Check if message contains a data payload.
        if (hasData) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (hasNotification) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Handle both notification messages and data-only messages
        if (hasNotification || hasData) {
            sendNotification(remoteMessage);
        }
    }

    /**
     * Forward the received FCM message to the server and, while the app is in background,
     * show a notification for it.
     *
     * @param remoteMessage FCM message received.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        Log.d(TAG, "sendNotification called for: " + remoteMessage.getMessageId());
        
        // The title and body are first taken from the notification payload, then overridden by
        // data keys named "title" or "body". For example, notification title "Hi" with data title
        // "Bonus" ends as "Bonus".
        String title = "";
        String body = "";
        // The JSON gets the notification title and body, the message id and every non-null data
        // entry. Data keys named title or body overwrite the notification values in the JSON as
        // well.
        JSONObject object = new JSONObject();
        try {
            if (remoteMessage.getNotification() != null) {
                if (remoteMessage.getNotification().getTitle() != null) {
                    title = remoteMessage.getNotification().getTitle();
                }
                if (remoteMessage.getNotification().getBody() != null) {
                    body = remoteMessage.getNotification().getBody();
                }
                object.put("title", title);
                object.put("body", body);
            }
            object.put("google.message_id", remoteMessage.getMessageId());
            if (remoteMessage.getData().size() > 0) {
                for (String key : remoteMessage.getData().keySet()) {
                    if (remoteMessage.getData().get(key) != null) {
                        String value = remoteMessage.getData().get(key);
                        object.put(key, value);
                        if ("title".equals(key)){
                            title = value;
                        }
                        if ("body".equals(key)) {
                            body = value;
                        }
                    }
                }
            }
            // Forwarding runs before the foreground check, so the game's server bridge sees
            // messages whether or not a notification is shown. An exception while building is
            // logged, and notification continues with whatever title and body were set so far.
            BridgeJS.sendFCMMessageToServer(object);
        } catch (Exception e) {
            Log.e(TAG, "Error processing notification data", e);
        }
        
        // Set default title and body if empty
        if (title.isEmpty()) title = "New Message";
        if (body.isEmpty()) body = "You have a new message";
        
        // While the game is in front, no system notification is posted; the forwarded JSON is all
        // that happens.
        if(isAppInForeground()) return;
        
        // Get sound from data payload or use default
        String soundType = "default";
        if (remoteMessage.getData().size() > 0) {
            // Try different possible sound keys in data payload
            String[] soundKeys = {"sound_type", "sound", "notification_sound"};
            for (String key : soundKeys) {
                if (remoteMessage.getData().containsKey(key)) {
                    String value = remoteMessage.getData().get(key);
                    if (value != null && !value.trim().isEmpty()) {
                        soundType = value.toLowerCase().trim();
                        break;
                    }
                }
            }
        }
        
        // Set sound URI and channel based on sound type
        if (soundType.contains("chime") || soundType.equals("coinchime")) {
            channelId = FCM_COINCHIME_CHANNEL_ID;
            SOUND_URI = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.pushtone_coinchime);
            Log.d(TAG, "Selected coinchime sound and channel: " + channelId);
        } else if (soundType.contains("vibe") || soundType.equals("coinvibe")) {
            channelId = FCM_COINVIBE_CHANNEL_ID;
            SOUND_URI = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.pushtone_coinvibe);
            Log.d(TAG, "Selected coinvibe sound and channel: " + channelId);
        } else if (soundType.contains("cheer") || soundType.equals("coincheer")) {
            channelId = FCM_COINCHEER_CHANNEL_ID;
            SOUND_URI = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.pushtone_coincheer);
            Log.d(TAG, "Selected coincheer sound and channel: " + channelId);
        } else if (soundType.contains("drop") || soundType.equals("coindrop")) {
            channelId = FCM_COINDROP_CHANNEL_ID;
            SOUND_URI = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.pushtone_coindrop);
            Log.d(TAG, "Selected coindrop sound and channel: " + channelId);
        } else {
            channelId = FCM_DEFAULT_CHANNEL_ID;
            SOUND_URI = null; // Use system default
            Log.d(TAG, "Selected default system sound and channel: " + channelId);
        }

        // A null context stops here with no notification, although forwarding has already run.
        Context context = Cocos2dxActivity.getContext();
        if (context == null) {
            Log.e(TAG, "AppActivity context is null, cannot create notification");
            return;
        }

        // The intent targets the class of the running context object. CLEAR_TOP brings an existing
        // instance forward by clearing activities above it.
        Intent intent = new Intent(this, context.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android 12 and later require a mutability flag on PendingIntent. With request code 0 and
        // an equal intent, each message reuses the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.icon_push)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Set the custom sound when one was selected
        if (SOUND_URI != null) {
            notificationBuilder.setSound(SOUND_URI);
        }

        android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed ID 0, each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        
        String soundInfo = SOUND_URI != null ? SOUND_URI.toString() : "system default";
        Log.d(TAG, "Notification sent with channel: " + channelId + ", sound: " + soundInfo);
    }

    /**
     * Called when a new FCM registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        super.onNewToken(token);
        // The new token is given to AppsFlyer's uninstall tracking on every refresh.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        // The static field holds the latest token for BridgeJS; it changes only when Firebase
        // calls this method.
        BridgeJS.FcmToken = token;
    }
}
