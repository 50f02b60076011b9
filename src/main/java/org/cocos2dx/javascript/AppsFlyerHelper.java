package org.cocos2dx.javascript;

import android.app.Application;

// SKELETON: to be written
public class AppsFlyerHelper {
    public boolean isInitialized() {
        return false;
    }

    public void init(Application application) {
    }
}
