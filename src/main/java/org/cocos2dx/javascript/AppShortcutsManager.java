package org.cocos2dx.javascript;

import android.content.Context;

// SKELETON: to be written
public class AppShortcutsManager {
    public static boolean removeAllShortcuts(Context context) {
        return false;
    }

    public static boolean updateAppShortcuts(Context context, String shortcutsJson) {
        return false;
    }
}
