/*
 * Hosts the Cocos2d-x game and sets up native services in onCreate, in this order: the BridgeJS
 * singleton, the ad, Google and Facebook helpers, Firebase Analytics, notification channels, the
 * splash activity, then the FCM token and topic calls. Other classes reach this activity through
 * the static BridgeJS.appActivity, which showSplash and hideSplash use to post view work onto the
 * UI thread. A launcher shortcut arrives as an extra on the launching or a new intent and is
 * passed to BridgeJS. Activity results go either to the install-permission handler alone or to
 * every helper, and each helper filters by its own request code.
 */
package org.cocos2dx.javascript;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.aviagames.bingobliss.R;

import com.avia.rn.account.AccountModule;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it wires the bridge and the helpers that the script reaches through BridgeJS,
 * starts the splash, and hands permission and activity results to the helpers that wait for them.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";
    /**
     * Key of the intent extra that AppShortcutsManager puts on each shortcut's intent;
     * handleShortcutIntent reads back the same key.
     */
    public static final String EXTRA_SHORTCUT_ACTION = "shortcut_action";
    /**
     * Request code of the install-permission screen; onActivityResult sends only this code to
     * PermissionsHelper and then stops.
     */
    private static final int INSTALL_PERMISSION_REQUEST_CODE = 274;

    /**
     * Filled in by AppsFlyerHelper.init with the AppsFlyer UID; it stays empty until that has run.
     */
    public static String appsflyerUID = "";
    public static FirebaseAnalytics fireInstance;
    /**
     * The one splash overlay currently in the game's frame layout, or null; it is only touched
     * inside runOnUiThread blocks.
     */
    private static ImageView splashView;

    public BridgeJS bridgeJS;
    public AppLovinHelper appLovinHelper;
    public GoogleSignInHelper googleHelper;
    public FacebookHelper fbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers are built before anything that can answer the script, because Helpers.report
        // reaches the script through this bridgeJS field.
        bridgeJS = BridgeJS.getInstance(this);
        // getSimOperator gives the SIM's operator digits, or an empty string when there is no SIM.
        BridgeJS.carrierCode = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        appLovinHelper = AppLovinHelper.getInstance(this);
        googleHelper = new GoogleSignInHelper(this);
        fbHelper = new FacebookHelper(this);
        fireInstance = FirebaseAnalytics.getInstance(this);
        AccountModule.setActivity(this);
        createNotificationChannels();
        // The splash is a separate activity started on top of this one; onCreate keeps running, so
        // the FCM and shortcut calls don't wait for it.
        startActivity(new Intent(this, SplashScreenActivity.class));
        BridgeJS.getExistFcmToken();
        BridgeJS.subscribeToTopic();
        // Handles a shortcut that cold-started the app; onNewIntent covers one that arrives while
        // the activity already exists.
        handleShortcutIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        handleShortcutIntent(intent);
    }

    private void handleShortcutIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_SHORTCUT_ACTION)) {
            BridgeJS.handleShortcutAction(intent.getStringExtra(EXTRA_SHORTCUT_ACTION));
        }
    }

    /**
     * The push sounds play through their channels: on Android 8+ a channel's sound is what plays.
     */
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String[] ids = {"fcm_coinchime_channel_id1", "fcm_coinvibe_channel_id2", "fcm_default_channel_id3",
                "fcm_coincheer_channel_id4", "fcm_coindrop_channel_id5"};
        String[] names = {"Coin chime", "Coin vibe", "Default", "Coin cheer", "Coin drop"};
        // A 0 entry means there is no raw resource, so that channel gets the system default
        // notification sound.
        int[] sounds = {R.raw.pushtone_coinchime, R.raw.pushtone_coinvibe, 0, R.raw.pushtone_coincheer, R.raw.pushtone_coindrop};
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        NotificationManager manager = getSystemService(NotificationManager.class);
        // The three arrays are parallel, so index i describes one channel. Re-creating an existing
        // channel does not change its sound, so this can run again on every launch.
        for (int i = 0; i < ids.length; i++) {
            NotificationChannel channel = new NotificationChannel(ids[i], names[i], NotificationManager.IMPORTANCE_HIGH);
            Uri sound = sounds[i] == 0 ? Settings.System.DEFAULT_NOTIFICATION_URI
                    : Uri.parse("android.resource://" + getPackageName() + "/" + sounds[i]);
            channel.setSound(sound, attributes);
            manager.createNotificationChannel(channel);
        }
    }

    public static boolean isApkInDebug(Context context) {
        // Reads the debuggable bit of the application flags; FLAG_DEBUGGABLE is 0x2, so flags of
        // 0x2 or 0x3 give true and 0x1 gives false.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void showSplash(String filePath) {
        AppActivity activity = BridgeJS.appActivity;
        activity.runOnUiThread(() -> {
            // Removes any earlier splash first, so at most one overlay exists. Because this lambda
            // already runs on the UI thread, hideSplash's runnable runs at once, before splashView
            // is reassigned.
            hideSplash();
            splashView = new ImageView(activity);
            splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // decodeFile returns null for a missing or unreadable file; that leaves an empty
            // ImageView that still covers the whole frame.
            splashView.setImageBitmap(BitmapFactory.decodeFile(filePath));
            activity.mFrameLayout.addView(splashView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Log.d(TAG, "showSplash " + filePath);
        });
    }

    public static void hideSplash() {
        BridgeJS.appActivity.runOnUiThread(() -> {
            // The parent check lets this run when no splash was ever shown or it has already been
            // removed.
            if (splashView != null && splashView.getParent() != null) {
                ((FrameLayout) splashView.getParent()).removeView(splashView);
            }
            splashView = null;
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on after the framework has handled it, so that PermissionsHelper sees every
        // request code.
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_PERMISSION_REQUEST_CODE) {
            PermissionsHelper.installPermissionStatus(resultCode);
            return;
        }
        // Each helper checks its own request code and ignores the others, which is why all of them
        // can be given every result.
        fbHelper.onActivityResult(requestCode, resultCode, data);
        googleHelper.onActivityResult(requestCode, resultCode, data);
        UserAvatarHelper.onActivityResult(requestCode, resultCode, data);
        AviaKYCVerificationHelper.onActivityResult(requestCode, resultCode, data);
    }
}
