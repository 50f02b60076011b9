package org.cocos2dx.javascript;

import org.json.JSONException;
import org.json.JSONObject;

// SKELETON: to be written
public class StaticCredentialsHelper {
    public static void checkAddress(JSONObject object) throws JSONException {
    }
}
