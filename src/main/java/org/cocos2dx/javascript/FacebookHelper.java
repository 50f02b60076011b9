package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

// SKELETON: to be written
public class FacebookHelper {
    public FacebookHelper(AppActivity activity) {
    }

    public static void facebookLogin() {
    }

    public static void facebookLoginRn(Activity activity) {
    }

    public static void signOut() {
    }

    public static void facebookShare(int type, String content) {
    }

    public void sendMessenger(String link) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
