/*
 * Names the preferences file that DeviceIDHelper also uses, and offers a lazily created singleton.
 * Its cleanAllData empties that file, which also discards the stored device UUID.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The app's key-chain-like store: its own SharedPreferences, emptied by clearAllKeyChainData. */
public class LocalStoreHelper {
    public static final String PREFS_NAME = "LocalStoreHelper";
    private static LocalStoreHelper mInstance = null;

    public static LocalStoreHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LocalStoreHelper();
        }
        return mInstance;
    }

    public void cleanAllData() {
        // apply writes asynchronously, but reads in this process see the cleared store at once.
        Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
