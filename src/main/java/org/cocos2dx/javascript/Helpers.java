/*
 * Static glue for the helpers. report builds the JSON param of a script callback and sends it
 * through the activity's BridgeJS. isInstalled asks the package manager whether a package is
 * present.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** Shared by the helpers that answer the script. */
public class Helpers {
    /** Sends the script one callback whose param holds the given key, value pairs. */
    public static void report(String cmd, Object... keysAndValues) {
        try {
            JSONObject param = new JSONObject();
            // Arguments alternate key and value, so report("x", "a", 1, "b", 2) sends
            // {"a":1,"b":2}. An odd count throws ArrayIndexOutOfBoundsException, a non-String key
            // throws ClassCastException, and a null value leaves its key out.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                param.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            BridgeJS.appActivity.bridgeJS.customerCallBack(cmd, param);
        } catch (JSONException e) {
            Log.e("Helpers", cmd, e);
        }
    }

    static boolean isInstalled(String packageName) {
        try {
            // Throws NameNotFoundException for an absent package, and on Android 11 and later also
            // for one that isn't visible to this app.
            BridgeJS.appActivity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
