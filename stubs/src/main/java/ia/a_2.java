// Stand-in for the location/fraud-check SDK (not available here; names kept as the callers write
// them): r() initialises with a publishable key, R() sets the user id, W() asks for a verified
// location and answers on the main looper. It does the verification service's work on this device:
// ERROR_PUBLISHABLE_KEY (no result) before r(), ERROR_PERMISSIONS without a location permission,
// ERROR_LOCATION when Android knows no last location, else SUCCESS, passed unless the location
// comes from a mock provider. The result's id is made from the key and user id.
package ia;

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

import ja.i_2;
import ja.u_2;
import ja.v_2;

public class a_2 {
    private static final String TAG = "RadarStandIn";
    private static Context context;
    private static String publishableKey;
    private static String userId;

    // Location provider.
    public enum d_2 {
        GOOGLE,
        HUAWEI
    }

    // Status of a request.
    public enum j_2 {
        SUCCESS,
        ERROR_PUBLISHABLE_KEY,
        ERROR_PERMISSIONS,
        ERROR_LOCATION,
        ERROR_NETWORK,
        ERROR_UNKNOWN
    }

    // Callback of a verified-location request.
    public interface l_2 {
        void a(j_2 status, v_2 result);
    }

    // Initialises with the publishable key.
    public static void r(Context ctx, String key, Object receiver, d_2 provider, boolean fraud) {
        Log.d(TAG, "initialize key=" + key + " provider=" + provider + " fraud=" + fraud);
        context = ctx.getApplicationContext();
        publishableKey = key;
    }

    // Sets the user id.
    public static void R(String id) {
        Log.d(TAG, "setUserId " + id);
        userId = id;
    }

    // Asks for a verified location.
    public static void W(boolean beacons, final l_2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (context == null || publishableKey == null || publishableKey.isEmpty()) {
            Log.w(TAG, "trackVerified before initialize");
            main.post(() -> callback.a(j_2.ERROR_PUBLISHABLE_KEY, null));
            return;
        }
        boolean permitted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        Location location = permitted ? lastKnownLocation() : null;
        final j_2 status = !permitted ? j_2.ERROR_PERMISSIONS : location == null ? j_2.ERROR_LOCATION : j_2.SUCCESS;
        boolean passed = location != null && !location.isFromMockProvider();
        String reason = !permitted ? "location permission not granted" : location == null ? "no location known"
                : passed ? null : "location comes from a mock provider";
        String id = UUID.nameUUIDFromBytes((publishableKey + ":" + userId).getBytes(StandardCharsets.UTF_8)).toString();
        Log.d(TAG, "trackVerified " + status + " id=" + id);
        final v_2 result = new v_2(passed, new u_2(id, new i_2(passed, reason)));
        main.post(() -> callback.a(status, result));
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
