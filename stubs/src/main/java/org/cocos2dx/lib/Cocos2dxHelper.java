// Stand-in for the Cocos2d-x engine's helper: the running activity, the writable folder and the SSL flag.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    public static boolean verify_SSL = true;
    private static Activity sActivity = null;

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static String getWritablePath() {
        return sActivity.getFilesDir().getAbsolutePath();
    }
}
