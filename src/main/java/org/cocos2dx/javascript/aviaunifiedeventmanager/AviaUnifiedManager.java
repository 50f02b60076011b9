package org.cocos2dx.javascript.aviaunifiedeventmanager;

// SKELETON: to be written
public class AviaUnifiedManager {
    public static boolean getIsInitSuccess() {
        return false;
    }
}
