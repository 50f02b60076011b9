// Stand-in for the Forter SDK's device id (not available here): made once per install and
// kept in its own preferences.
package com.forter.mobile.fortersdk.integrationkit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ForterIntegrationUtils {
    public static String getDeviceUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("n3_device_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
