// Stand-in for the location/fraud-check SDK (not available here; names kept as the callers write
// them): r() initialises with a publishable key, R() sets the user id, W() asks for a verified
// location. There is no verification service, so W never passes: on the main looper it reports
// ERROR_PUBLISHABLE_KEY (no result) before r(), else ERROR_PERMISSIONS without a location
// permission or ERROR_NETWORK (service not reachable), with a not-passed result made from the key
// and user id.
package ia;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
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
        final j_2 status = permitted ? j_2.ERROR_NETWORK : j_2.ERROR_PERMISSIONS;
        String reason = permitted ? "verification service not reachable" : "location permission not granted";
        String id = UUID.nameUUIDFromBytes((publishableKey + ":" + userId).getBytes(StandardCharsets.UTF_8)).toString();
        Log.d(TAG, "trackVerified " + status + " id=" + id);
        final v_2 result = new v_2(false, new u_2(id, new i_2(false, reason)));
        main.post(() -> callback.a(status, result));
    }

    public static String getPublishableKey() {
        return publishableKey;
    }

    public static String getUserId() {
        return userId;
    }
}
