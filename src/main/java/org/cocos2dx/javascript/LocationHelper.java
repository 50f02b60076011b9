/*
 * Static helpers called with the game activity and a JSON argument. vibrate runs one vibration for
 * the requested number of milliseconds. getLocation checks for an enabled provider and
 * coarse-location permission, reports the last known fix if there is one, and otherwise asks for a
 * single update on the main looper. Each result reaches the script as locationCallBack, carrying
 * either latitude and longitude or error.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.json.JSONException;
import org.json.JSONObject;

/** Vibration, and the device location sent to the script as locationCallBack. */
public class LocationHelper {
    private static final String CALLBACK = "locationCallBack";

    public static void vibrate(AppActivity activity, JSONObject object) throws JSONException {
        // Defaults to 300 ms when duration is missing or not a number.
        long duration = object.optLong("duration", 300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists from Android 8; older versions use the plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }

    public static void getLocation(AppActivity activity, JSONObject object) throws JSONException {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // true limits the search to enabled providers; null means none is enabled.
        String provider = lm.getBestProvider(new Criteria(), true);
        String error = provider == null ? "location unavailable" : null;
        // Checked after the provider, so a missing permission replaces "location unavailable" in
        // the report.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            error = "permission denied";
        }
        if (error != null) {
            Helpers.report(CALLBACK, "error", error);
            return;
        }
        // A cached fix may be old, but it is sent as is without waiting for a fresh one.
        Location last = lm.getLastKnownLocation(provider);
        if (last != null) {
            send(last);
            return;
        }
        // The three empty methods are still abstract before Android 11
        lm.requestSingleUpdate(provider, new LocationListener() {
            public void onLocationChanged(Location location) {
                send(location);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }

    private static void send(Location location) {
        // Both values are doubles, as in {"latitude":37.42,"longitude":-122.08}.
        Helpers.report(CALLBACK, "latitude", location.getLatitude(), "longitude", location.getLongitude());
    }
}
