package org.cocos2dx.javascript;

import org.json.JSONException;
import org.json.JSONObject;

// SKELETON: to be written
public class LocationHelper {
    public static void vibrate(AppActivity activity, JSONObject object) throws JSONException {
    }

    public static void getLocation(AppActivity activity, JSONObject object) throws JSONException {
    }
}
