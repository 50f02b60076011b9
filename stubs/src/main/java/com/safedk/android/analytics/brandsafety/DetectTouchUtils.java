// Stand-in for SafeDK's touch monitoring (not available here): only logs the touch.
package com.safedk.android.analytics.brandsafety;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(Activity activity, String packageName, MotionEvent event) {
        Log.v("SafeDK", "activityOnTouch " + packageName + " " + activity + " " + event);
    }
}
