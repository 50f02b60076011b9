package org.cocos2dx.javascript;

// SKELETON: to be written
public class WhatsAppHelper {
    public void startCurActivity(AppActivity activity, String text) {
    }
}
