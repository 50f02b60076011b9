// Stand-in for the AppLovin SDK (not available here): initialisation with no ad service behind it.
// initialize() keeps the configuration and calls onSdkInitialized on the main looper;
// showMediationDebugger() shows a plain dialog with what the SDK was given.
package com.applovin.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private Context context;
    private final Settings settings = new Settings();
    private AppLovinSdkInitializationConfiguration initConfiguration;
    private boolean initialized = false;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static class Settings {
        private String userIdentifier;

        public void setUserIdentifier(String userIdentifier) {
            Log.d(TAG, "setUserIdentifier " + userIdentifier);
            this.userIdentifier = userIdentifier;
        }

        public String getUserIdentifier() {
            return userIdentifier;
        }
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        instance.context = context;
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, final SdkInitializationListener listener) {
        Log.d(TAG, "initialize " + configuration);
        initConfiguration = configuration;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public void showMediationDebugger() {
        String message = "Initialized: " + initialized + "\nConfiguration: " + initConfiguration
                + "\nUser: " + settings.getUserIdentifier();
        Log.d(TAG, "showMediationDebugger " + message);
        // A dialog appears only for an Activity context; otherwise only the log line remains. The
        // SDK opens its debugger as a screen of its own.
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle("Mediation Debugger")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
