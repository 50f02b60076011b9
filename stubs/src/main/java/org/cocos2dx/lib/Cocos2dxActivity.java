// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): it keeps itself as the
// engine's context, shows a plain full-screen game view, loads the engine's native stand-in library and
// runs "GL thread" tasks on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Nothing draws into this layout, unlike the engine's GL surface view.
 */
public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    private static Context sContext = null;
    protected FrameLayout mFrameLayout;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        try {
            System.loadLibrary("cocos2djs");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "native library not loaded: " + e.getMessage());
        }
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setBackgroundColor(Color.rgb(20, 90, 60));
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void restartByAlarm(Context context, Class<?> activityClass) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 500, pendingIntent);
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
