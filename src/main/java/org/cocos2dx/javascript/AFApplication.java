package org.cocos2dx.javascript;

import android.app.Application;

// SKELETON: to be written
public class AFApplication extends Application {
    public static void setCustomerUserId(String customerUserId) {
    }
}
