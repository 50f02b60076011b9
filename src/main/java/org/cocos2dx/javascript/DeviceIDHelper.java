/*
 * Static helpers for device ids and emulator checks. getDeviceUUID keeps a random UUID in the
 * LocalStoreHelper preferences, so clearing that store produces a new one. getDeviceId prefers
 * ANDROID_ID and falls back to that UUID. getUniqueDeviceID hashes build fields into a name-based
 * UUID. isSimulator combines build-string checks with isVirtualMachine's hardware names and
 * emulator pipe files.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;
import java.util.UUID;

/** The ids the game reports and the emulator checks. */
public class DeviceIDHelper {
    private static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/dev/goldfish_pipe"};

    private static SharedPreferences prefs() {
        return Cocos2dxActivity.getContext().getSharedPreferences(LocalStoreHelper.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getDeviceUUID() {
        // Created on first request and saved with apply. apply writes to disk asynchronously, but
        // later reads in the same process see the new value at once.
        String uuid = prefs().getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            setDeviceUUID(uuid);
        }
        return uuid;
    }

    public static void setDeviceUUID(String uuid) {
        prefs().edit().putString("uuid", uuid).apply();
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getUniqueDeviceID() {
        String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // A type 3, MD5-based UUID of the joined build strings, so every device with the same
        // build fields gives the same value.
        return UUID.nameUUIDFromBytes(build.getBytes()).toString();
    }

    public static String getGAID() {
        try {
            // This call blocks on Play services and throws on the main thread; that failure, or
            // any other, returns "".
            return AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxActivity.getContext()).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isSimulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.startsWith("sdk") || isVirtualMachine();
    }

    public static String getDeviceId(Context context) {
        String id = getAndroidID(context);
        // A null or empty ANDROID_ID falls back to the stored random UUID.
        return TextUtils.isEmpty(id) ? getDeviceUUID() : id;
    }

    public static boolean isVirtualMachine() {
        boolean qemu = Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu") || Build.HARDWARE.contains("vbox");
        for (String path : QEMU_FILES) {
            // |= keeps the result true once any check has matched.
            qemu |= new File(path).exists();
        }
        return qemu;
    }
}
