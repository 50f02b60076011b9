/*
 * Parses the script's JSON and opens HelpCenterActivity with the player's name and email. It uses
 * section mode with the VIP section id or faqList mode with the FAQ list id, and both ids come
 * from AviaPackageManager.
 */
package org.cocos2dx.javascript;

import org.json.JSONException;
import org.json.JSONObject;

import zendesk.support.guide.HelpCenterActivity;

/** Opens the help centre for the player (name, email): FAQ list, or VIP section for type "vip". */
public class ZendeskHelper {
    public static void ZDKcall(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        AviaPackageManager manager = AviaPackageManager.Get();
        // Any type other than exactly vip, including a missing one, opens the FAQ list.
        boolean vip = "vip".equals(obj.optString("type"));
        HelpCenterActivity.show(BridgeJS.appActivity, obj.optString("name"), obj.optString("email"), vip ? "section" : "faqList",
                vip ? manager.Avia_getZendeskVIPSupportSection() : manager.Avia_getZendeskFAQListID());
    }
}
