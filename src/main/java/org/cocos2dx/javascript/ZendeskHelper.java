package org.cocos2dx.javascript;

import org.json.JSONException;

// SKELETON: to be written
public class ZendeskHelper {
    public static void ZDKcall(String json) throws JSONException {
    }
}
