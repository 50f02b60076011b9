// Stand-in for the fraud-prevention SDK's device id (not available here): made once per install and
// kept in its own preferences.
package n3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class a_2 {
    // The device id.
    public static String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("n3_device_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
