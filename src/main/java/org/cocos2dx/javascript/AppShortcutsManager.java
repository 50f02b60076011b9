/*
 * Replaces or clears the launcher's dynamic shortcuts using JSON that the script supplies. Both
 * methods return false below Android 7.1, where ShortcutManager does not exist. Each shortcut
 * built here opens AppActivity carrying its action string, and AppActivity passes that string on
 * to BridgeJS.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Dynamic launcher shortcuts; each opens AppActivity with its action in EXTRA_SHORTCUT_ACTION. */
public class AppShortcutsManager {
    public static boolean removeAllShortcuts(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        context.getSystemService(ShortcutManager.class).removeAllDynamicShortcuts();
        return true;
    }

    public static boolean updateAppShortcuts(Context context, String shortcutsJson) throws JSONException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        // Expects an array of objects with id, label and action strings, such as
        // [{"id":"play","label":"Play","action":"play"}]. A missing key throws JSONException
        // before any shortcut is changed.
        JSONArray array = new JSONArray(shortcutsJson);
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Intent intent = new Intent(context, AppActivity.class).setAction(Intent.ACTION_VIEW)
                    .putExtra(AppActivity.EXTRA_SHORTCUT_ACTION, item.getString("action"));
            shortcuts.add(new ShortcutInfo.Builder(context, item.getString("id"))
                    .setShortLabel(item.getString("label"))
                    .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon))
                    .setIntent(intent)
                    .build());
        }
        // setDynamicShortcuts replaces the whole set, so any shortcut missing from the JSON
        // disappears; it returns false when the call is rate-limited.
        return context.getSystemService(ShortcutManager.class).setDynamicShortcuts(shortcuts);
    }
}
