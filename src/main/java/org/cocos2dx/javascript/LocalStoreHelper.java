package org.cocos2dx.javascript;

// SKELETON: to be written
public class LocalStoreHelper {
    private static LocalStoreHelper mInstance = null;

    public static LocalStoreHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LocalStoreHelper();
        }
        return mInstance;
    }

    public void cleanAllData() {
    }
}
