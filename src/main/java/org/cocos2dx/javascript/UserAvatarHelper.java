package org.cocos2dx.javascript;

import android.content.Intent;

import org.json.JSONException;

// SKELETON: to be written
public class UserAvatarHelper {
    public static void UserCustomAvatarCall(String json) throws JSONException {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
