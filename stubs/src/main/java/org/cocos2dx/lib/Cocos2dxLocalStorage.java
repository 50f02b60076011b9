// Stand-in for the Cocos2d-x engine's local storage, kept across runs in the app's SharedPreferences.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Needs no init, unlike the engine's SQLite-backed storage.
 */
public class Cocos2dxLocalStorage {
    private static SharedPreferences prefs() {
        return Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxLocalStorage", Context.MODE_PRIVATE);
    }

    public static void setItem(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getItem(String key) {
        return prefs().getString(key, null);
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
