/*
 * Robolectric tests of attribution, analytics and ad commands, run through TestSupport.call and
 * checked against SDK test doubles that record what they were given. Two tests cover the two paths
 * of logEventWithParams, chosen by whether the unified-event SDK started. Others cover AppsFlyer
 * conversion, attribution and deep-link data, the customer user id, and the rewarded-ad flow after
 * a failed first load.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.AppsFlyerLib;
import com.avia.aviaunifiedevent.core.publics.AviaUnifiedEventManager;
import com.facebook.appevents.AppEventsLogger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    private static final AppsFlyerLib AF = AppsFlyerLib.getInstance();

    private static void log(String channel, String param) throws Exception {
        // The JSON uses single quotes, which org.json accepts.
        call("logEventWithParams", "{'eventName':'ev','channel':'" + channel + "','param':" + param + "}");
    }

    private static String seen(String cmd, String key) throws Exception {
        // Joins one key from every recorded callback of cmd, each followed by a space, so a whole
        // sequence can be compared in one assert.
        String s = "";
        for (JSONObject o : callbacks(cmd)) {
            s += o.getString(key) + " ";
        }
        return s;
    }

    private static <T> T last(java.util.List<T> list) {
        // Throws on an empty list, and is called here only after events were logged.
        return list.get(list.size() - 1);
    }

    // A plain Application starts no unified-event SDK, so the project's path is taken.
    @Test
    @Config(application = Application.class)
    public void logEventsProjectPath() throws Exception {
        startApp();
        // The baseline lets the test count only the flush caused by its own calls.
        int flushes = AppEventsLogger.getFlushCount();
        log("FACEBOOK", "{'Purchase':{'amount':2.5}}");
        // The email key becomes user data, while k goes out as an ordinary event parameter.
        log("FACEBOOK", "{'email':'e@x','k':'v'}");
        log("FIREBASE", "{'k':'f'}");
        log("APPSFLYER", "{'k':'a'}");
        // The Purchase wrapper becomes a logged purchase carrying its amount.
        assertEquals(2.5, last(AppEventsLogger.getLoggedPurchases()).first.doubleValue(), 0);
        assertEquals(flushes + 1, AppEventsLogger.getFlushCount());
        assertEquals("e@x", AppEventsLogger.getUserData().get("email"));
        assertEquals("v", last(AppEventsLogger.getLoggedEvents()).second.getString("k"));
        assertEquals("f", last(AppActivity.fireInstance.getLoggedEvents()).second.getString("k"));
        assertEquals("a", last(AF.getLoggedEvents()).second.get("k"));
    }

    // AFApplication starts the SDK.
    @Test
    public void logEventsSdkPath() throws Exception {
        startApp();
        // tracked is read again after logging and shows the new events, and before marks where
        // they start.
        var tracked = AviaUnifiedEventManager.getTrackedEvents();
        int before = tracked.size();
        log("FACEBOOK", "{'Purchase':{'amount':2.5}}");
        log("FACEBOOK", "{'k':'v'}");
        log("APPSFLYER", "{'k':'a'}");
        String events = "";
        for (var e : tracked.subList(before, tracked.size())) {
            events += e.eventName + e.amount + e.platform + e.params.opt("k") + " ";
        }
        // Expected: a purchase of 2.5 on Facebook with no k, then event ev with no amount on
        // Facebook with k v and on AppsFlyer with k a. Channel names come out as Facebook and
        // AppsFlyer.
        assertEquals("purchase2.5Facebooknull evnullFacebookv evnullAppsFlyera ", events);
    }

    @Test
    public void initAppsFlyerSendsConversionAndDeepLink() throws Exception {
        AppActivity a = startApp();
        // A deep-link intent is set before init so that the deep-link data carries its link.
        a.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bingo://open?c=spring")));
        call("initAppsFlyer", null);
        String got = call("getConversionInfo", null) + call("getAttributionData", null) + call("getDeepLinkData", null);
        // Each getter returns the same text as the last callback that init sent for it.
        assertEquals(got, lastCallback("uploadConversionInfo") + "" + lastCallback("uploadAttribution") + lastCallback("uploadDeepLink"));
        // Expects Organic conversion, the c value spring from the link, and the link itself.
        assertTrue(got.matches(".*Organic.*spring.*\"link\":\"bingo:.*"));
        assertEquals(AF.getAppsFlyerUID(a), call("getAppsFlyerUID", null));
        call("clearAttributionData", null);
        call("clearDeepLinkData", null);
        // After clearing, both getters return empty strings.
        assertEquals("", call("getAttributionData", null) + call("getDeepLinkData", null));
    }

    @Test
    public void setCustomerUserIdWithAndWithoutKey() throws Exception {
        startApp();
        call("setCustomerUserId", "{'customerUserId':'u1'}");
        assertEquals("u1", AF.getCustomerUserId());
        call("setCustomerUserId", "{}");
        // Without customerUserId the device UUID is used.
        assertEquals(BridgeJS.getDeviceUUID(), AF.getCustomerUserId());
    }

    @Test
    public void adsLoadShowHideAndShowWhenNotReady() throws Exception {
        AppActivity a = startApp();
        // The first rewarded load fails, so the first show finds no ad ready.
        MaxRewardedAd.failNextLoad();
        call("initAdvertisingAndPreloadVideo", "{'distinctId':'d1'}");
        call("showAdvertising", "{'scene':'shop'}"); // the load failed
        // Two seconds of looper time let the scheduled retry load run.
        shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the retry loads
        call("loadAd", null);
        call("showAdvertising", "{'ad_scene':'lobby'}");
        // Unknown comes from the show with no ad, then Ready, Display and Hide follow for the
        // second show.
        assertEquals("Unknown Ready Display Hide ", seen("advertisingShownComplete", "status"));
        // Event names in order across the failed load, the retry, loadAd, the show and what
        // follows the hide.
        assertEquals("app_ads_fill app_ads_req app_ads_fill app_ads_imp app_ads_req app_ads_hide app_ads_fill ",
                seen("advertisingEventTrack", "name"));
        // Index 3 is app_ads_imp, and its scene comes from ad_scene; the two shows use different
        // key names, scene and ad_scene.
        assertEquals("lobby", callbacks("advertisingEventTrack").get(3).getString("scene"));
    }
}
