/*
 * Drives one app run under Robolectric from a script file. The device is set up from system
 * properties, the app is started, and each non-blank line is passed to BridgeJS.callNativeFunction
 * with its reply printed. After startup and after every line, startRequestedActivities runs the
 * main looper, builds any activities of this app that were started, plays their videos and returns
 * results from finished ones. It also prints intents meant for other apps and the newest alert
 * dialog. The fields hold the running app and the last dialog printed.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: plays the host's part (Android and the game script) for one run of the app.
 * mvn -q test -Dtest=AppRun -Dscript=examples/session.jsonl
 * The file holds one script message a line, as the game passes it to BridgeJS.callNativeFunction.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    /**
     * The last dialog printed, compared by identity so that a dialog still showing after the next
     * line is not printed again.
     */
    private Dialog shownDialog;
    private AppActivity app;

    @Test
    public void run() throws Exception {
        device();
        app = TestSupport.startApp();
        // Activities started during startup, such as the splash, run before the first script line.
        startRequestedActivities();
        System.out.println("app started");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "examples/session.jsonl")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            System.out.println("< " + BridgeJS.callNativeFunction(line));
            // Activities a command started are handled before the next line, so a later line sees
            // their results.
            startRequestedActivities();
        }
    }

    /** The device as the run's options set it: -Dsim=<operator>, -Dlocation=<lat>,<lng>[,mock] (location permission granted). */
    private static void device() {
        Application a = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setAutoSchedule(true); // alarms go off as the run's clock passes them
        // With no sim property the operator is an empty string.
        shadowOf(a.getSystemService(TelephonyManager.class)).setSimOperator(System.getProperty("sim", ""));
        // Example: -Dlocation=37.4,-122.1 splits into two parts and sets a real fix;
        // 37.4,-122.1,mock splits into three, and any third part makes setMock true. An unset
        // property splits into one empty part and sets no location.
        String[] at = System.getProperty("location", "").split(",");
        if (at.length >= 2) {
            // Permission is granted only when a location is given.
            shadowOf(a).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(Double.parseDouble(at[0]));
            here.setLongitude(Double.parseDouble(at[1]));
            // The fix carries the current time rather than zero.
            here.setTime(System.currentTimeMillis());
            here.setMock(at.length > 2);
            shadowOf(a.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
    }

    /** Runs the main looper, starts each activity of this app that was asked for, and shows the rest. */
    private void startRequestedActivities() {
        // Five seconds of looper time lets posted and delayed work up to that long run before the
        // queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.IntentForResult started;
        // Plain starts are taken from the same queue, and they carry a negative request code.
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            String target = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            // Implicit intents and intents for other packages are printed as URIs and never built.
            if (target == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("intent for another app: " + intent.toUri(0));
                continue;
            }
            try {
                // setup takes the activity through create, start and resume, so its views exist
                // for playVideos.
                Activity activity = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup().get();
                System.out.println("started " + target);
                playVideos(activity.getWindow().getDecorView());
                // Idling after playback lets work posted on prepare, such as the splash closing,
                // run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                // Only activities that were started for a result and are already finishing pass a
                // result back.
                if (activity.isFinishing() && started.requestCode >= 0) {
                    returnResult(intent, activity);
                }
            } catch (ClassNotFoundException e) {
                // A component class missing from the classpath is printed and the run goes on.
                System.out.println("no such activity: " + target);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an AlertDialog that is showing and differs from the last one printed is printed.
        if (dialog != shownDialog && dialog instanceof AlertDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | " + shadowOf((AlertDialog) dialog).getMessage());
        }
    }

    /** Hands a finished activity's result to the game's activity, as Android does for a start for a result. */
    private void returnResult(Intent request, Activity finished) {
        // receiveResult delivers the code and data to the game activity's onActivityResult for
        // that request.
        shadowOf(app).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        System.out.println("result " + shadowOf(finished).getResultCode() + " from " + request.getComponent().getShortClassName());
        // Idles so that work the result triggers runs before the next script line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The device's media player: a video view is prepared once its activity shows it. */
    private static void playVideos(View view) {
        // Only a video view that has registered a prepared listener is played, and the listener
        // receives a null player.
        if (view instanceof VideoView && shadowOf((VideoView) view).getOnPreparedListener() != null) {
            shadowOf((VideoView) view).getOnPreparedListener().onPrepared(null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                playVideos(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
