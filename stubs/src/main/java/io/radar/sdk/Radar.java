// Stand-in for the Radar SDK's verified-location check (its service is not available here):
// initialize() takes a publishable key, setUserId() the user id, trackVerified() asks for a verified
// location and answers on the main looper. It does the verification service's work on this device:
// ERROR_PUBLISHABLE_KEY (no result) before initialize(), ERROR_PERMISSIONS without a location permission,
// ERROR_LOCATION when Android knows no last location, else SUCCESS, passed unless the location
// comes from a mock provider. The result's id is made from the key and user id.
package io.radar.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.radar.sdk.model.RadarFraud;
import io.radar.sdk.model.RadarUser;
import io.radar.sdk.model.RadarVerifiedLocationToken;

/**
 * No server is asked. The verdict comes only from permissions, the newest last-known location and
 * the mock-provider flag. ERROR_NETWORK and ERROR_UNKNOWN never occur, and beacons, receiver and
 * fraud are ignored. The user id is a name-based UUID of key plus ":" plus user id, so it is
 * always the same for the same pair. For example, with no setUserId it is made from "key:null".
 */
public class Radar {
    private static final String TAG = "RadarStandIn";
    private static Context context;
    private static String publishableKey;
    private static String userId;

    public enum RadarLocationServicesProvider {
        GOOGLE,
        HUAWEI
    }

    public enum RadarStatus {
        SUCCESS,
        ERROR_PUBLISHABLE_KEY,
        ERROR_PERMISSIONS,
        ERROR_LOCATION,
        ERROR_NETWORK,
        ERROR_UNKNOWN
    }

    public interface RadarTrackVerifiedCallback {
        void onComplete(RadarStatus status, RadarVerifiedLocationToken token);
    }

    public static void initialize(Context ctx, String key, Object receiver, RadarLocationServicesProvider provider,
            boolean fraud) {
        Log.d(TAG, "initialize key=" + key + " provider=" + provider + " fraud=" + fraud);
        context = ctx.getApplicationContext();
        publishableKey = key;
    }

    public static void setUserId(String id) {
        Log.d(TAG, "setUserId " + id);
        userId = id;
    }

    public static void trackVerified(boolean beacons, final RadarTrackVerifiedCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (context == null || publishableKey == null || publishableKey.isEmpty()) {
            Log.w(TAG, "trackVerified before initialize");
            main.post(() -> callback.onComplete(RadarStatus.ERROR_PUBLISHABLE_KEY, null));
            return;
        }
        boolean permitted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        Location location = permitted ? lastKnownLocation() : null;
        final RadarStatus status = !permitted ? RadarStatus.ERROR_PERMISSIONS
                : location == null ? RadarStatus.ERROR_LOCATION : RadarStatus.SUCCESS;
        boolean passed = location != null && !location.isFromMockProvider();
        String reason = !permitted ? "location permission not granted" : location == null ? "no location known"
                : passed ? null : "location comes from a mock provider";
        String id = UUID.nameUUIDFromBytes((publishableKey + ":" + userId).getBytes(StandardCharsets.UTF_8)).toString();
        Log.d(TAG, "trackVerified " + status + " id=" + id);
        final RadarVerifiedLocationToken token =
                new RadarVerifiedLocationToken(passed, new RadarUser(id, new RadarFraud(passed, reason)));
        main.post(() -> callback.onComplete(status, token));
    }

    private static Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public static String getPublishableKey() {
        return publishableKey;
    }

    public static String getUserId() {
        return userId;
    }
}
