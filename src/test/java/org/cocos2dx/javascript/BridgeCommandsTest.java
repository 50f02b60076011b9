/*
 * Robolectric tests for bridge commands that hand work to Android or to SDK test doubles. Each
 * command runs through TestSupport.call and is checked through started intents, scheduled alarms,
 * recorded SDK state or the last script callback. app starts the game activity and takes the
 * splash intent off the queue first, so getNextStartedActivity in each test sees only intents its
 * own commands caused. The tests cover sharing and settings, store and Facebook links with their
 * fallbacks, Radar location checks, the fraud, risk and analytics SDKs, ACE report strings, and
 * unknown or malformed commands.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestSupport.call;
import static org.cocos2dx.javascript.TestSupport.lastCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.avia.rn.payment.api.AviaPaymentManager;
import com.aviagames.onedata.android.OneAnalyticsSDK;
import com.forter.mobile.fortersdk.ForterSDK;
import com.forter.mobile.fortersdk.models.ForterAccountIDType;
import com.forter.mobile.fortersdk.models.TrackType;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.radar.sdk.Radar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BridgeCommandsTest {
    private ShadowActivity app() throws Exception {
        ShadowActivity s = shadowOf(TestSupport.startApp());
        s.getNextStartedActivity(); // the splash
        return s;
    }

    @Test
    public void clipboardShareSmsAndSettings() throws Exception {
        ShadowActivity s = app();
        call("WriteClipboard", "{\"boardStr\":\"code42\"}");
        // ReadClipboard returns the text directly rather than through a callback.
        assertEquals("code42", call("ReadClipboard", null));

        call("systemShare", "{\"text\":\"join me\",\"title\":\"Share\"}");
        // systemShare wraps a SEND intent in a chooser, and the inner intent carries the text.
        Intent chooser = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("join me", send.getStringExtra(Intent.EXTRA_TEXT));
        // The generic share reports type MORE.
        assertEquals("MORE", lastCallback("shareSuccessCallBack").getString("type"));

        call("sendMessage", "{\"msgStr\":\"hi\"}");
        Intent sms = s.getNextStartedActivity();
        // The SMS intent goes to an smsto: URI with no number and puts the text in sms_body.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
        assertEquals("SMS", lastCallback("shareSuccessCallBack").getString("type"));

        call("openSettings", null);
        // openSettings opens the wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, s.getNextStartedActivity().getAction());

        call("restartByAlarm", null);
        // restartByAlarm schedules an alarm whose pending intent relaunches AppActivity.
        var alarm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AppActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void storeRatingAndFacebookPage() throws Exception {
        ShadowActivity s = app();
        // The urlScheme store link is tried first, and holderUrl is the web fallback.
        String rate = "{\"urlScheme\":\"market://details?id=x\",\"holderUrl\":\"https://example.com/x\"}";
        call("ratingInStore", rate);
        assertEquals("market://details?id=x", s.getNextStartedActivity().getDataString());

        call("openFacebookCommunit", "{\"link\":\"https://fb.com/p\",\"pageId\":\"7\"}");
        // Without the Facebook app the web link opens unchanged.
        assertEquals("https://fb.com/p", s.getNextStartedActivity().getDataString());
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        fb.versionCode = 3002850;
        fb.applicationInfo = new ApplicationInfo();
        fb.applicationInfo.packageName = fb.packageName;
        fb.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fb);
        call("openFacebookCommunit", "{\"link\":\"https://fb.com/p\",\"pageId\":\"7\"}");
        assertEquals("fb://facewebmodal/f?href=https://fb.com/p", s.getNextStartedActivity().getDataString());

        // no app takes the market link: the web link opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes starting an intent that no activity resolves throw, so the
        // market link fails and only the registered browser takes the web link.
        ResolveInfo web = new ResolveInfo();
        web.activityInfo = new android.content.pm.ActivityInfo();
        web.activityInfo.packageName = "browser";
        web.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/x")), web);
        call("ratingInStore", rate);
        assertEquals("https://example.com/x", s.getNextStartedActivity().getDataString());
    }

    @Test
    public void radarInitAndVerifiedLocation() throws Exception {
        app();
        call("initRadar", "{\"publicKey\":\"pk_1\",\"userId\":\"u9\"}");
        // initRadar hands the publishable key and user id to the Radar double.
        assertEquals("pk_1", Radar.getPublishableKey());
        assertEquals("u9", Radar.getUserId());
        call("requestRadarData", "{\"id\":\"r1\"}");
        JSONObject cb = lastCallback("radarDataCallback");
        // With no location permission the error is ERROR_PERMISSIONS, sent as the enum's ordinal.
        assertEquals(Radar.RadarStatus.ERROR_PERMISSIONS.ordinal(), cb.getInt("errorCode"));
        assertEquals("r1", cb.getString("id"));
        assertEquals(false, cb.getBoolean("passed"));
        // Even a failed check reports passed false, a non-empty radarId and a fraud object.
        assertTrue(cb.getString("radarId").length() > 0);
        assertTrue(cb.has("fraud"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        call("requestRadarData", "{\"id\":\"r2\"}");
        // Permission without any last-known location gives ERROR_LOCATION.
        assertEquals(Radar.RadarStatus.ERROR_LOCATION.ordinal(), lastCallback("radarDataCallback").getInt("errorCode"));
        Location here = new Location("gps");
        // A last-known fix, here with time 1, is enough for SUCCESS.
        here.setTime(1);
        var lm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        lm.setLastKnownLocation("gps", here);
        call("requestRadarData", "{\"id\":\"r3\"}");
        cb = lastCallback("radarDataCallback");
        assertEquals(Radar.RadarStatus.SUCCESS.ordinal(), cb.getInt("errorCode"));
        assertEquals(true, cb.getBoolean("passed"));
        // The same fix marked as mock fails, and the fraud object carries the mock reason.
        here.setMock(true);
        lm.setLastKnownLocation("gps", here);
        call("requestRadarData", "{\"id\":\"r4\"}");
        cb = lastCallback("radarDataCallback");
        assertEquals(false, cb.getBoolean("passed"));
        assertEquals("location comes from a mock provider", cb.getJSONObject("fraud").getString("reason"));

        // A request with no id still gets a callback, with code 101.
        call("requestRadarData", "{}");
        assertEquals(101, lastCallback("radarDataCallback").getInt("errorCode"));
    }

    @Test
    public void fraudRiskAnalyticsAndAceReports() throws Exception {
        app();
        call("setForterAccountUID", "{\"UserID\":\"acc1\"}");
        // UserID is set as the merchant account id.
        assertEquals("acc1", ForterSDK.getInstance().getAccountIds().get(ForterAccountIDType.MERCHANT_ACCOUNT_ID));
        call("forterTrackAction", "{\"trackType\":6}");
        call("forterTrackActionWithData", "{\"trackType\":1,\"k\":\"v\"}");
        var actions = ForterSDK.getInstance().getTrackedActions();
        // trackType 6 arrives as BUY and 1 as ACCOUNT_LOGIN.
        assertEquals(TrackType.BUY, actions.get(0).first);
        // Without extra fields no data is passed; with them the JSON carrying k reaches the
        // double.
        assertNull(actions.get(0).second);
        assertEquals(TrackType.ACCOUNT_LOGIN, actions.get(1).first);
        assertEquals("v", actions.get(1).second.getString("k"));

        call("riskifiedLogRequest", "{\"requestUrl\":\"https://shop/r\"}");
        // The request URL is recorded by the payment manager.
        assertEquals("https://shop/r", AviaPaymentManager.INSTANCE.getLoggedRequests().get(0));

        // callOneDataMethod calls the named method with the params array, and the double records
        // the name followed by the array's text.
        call("callOneDataMethod", "{\"method\":\"startWithAppId\",\"params\":[\"id\",\"key\",\"url\",\"ch\",2]}");
        call("callOneDataMethod", "{\"method\":\"setUserId\",\"params\":[\"p7\"]}");
        OneAnalyticsSDK one = OneAnalyticsSDK.sharedInstance();
        assertTrue(one.isStarted());
        assertEquals("startWithAppId[id, key, url, ch, 2]", one.getCalls().get(0));
        assertEquals("p7", one.getUserId());

        call("setFirebaseUID", "{\"UserID\":\"f5\"}");
        // setFirebaseUID sets the Crashlytics user id.
        assertEquals("f5", FirebaseCrashlytics.getInstance().getUserId());
        call("getFireBaseInstanceID", null);
        // The instance id comes back through firebaseInfoCallBack, not as the return value.
        assertEquals(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getAppInstanceId().getResult(),
                lastCallback("firebaseInfoCallBack").getString("instanceID"));

        // ACE commands store state that the report getters read later.
        call("setAceUserInfo", "{\"accountType\":2,\"openId\":\"o1\"}");
        call("aceIoctl", "{\"request\":3,\"cmd\":\"c1\"}");
        // After one aceIoctl call the ioctl list holds 1, next to the stored user info.
        assertEquals("{\"accountType\":2,\"openId\":\"o1\",\"ioctl\":[1]}", call("getAceReportData", null));
        // getAceReportData2 joins accountType, openId and request:cmd with |, and
        // getAceReportData4 puts the token in front.
        assertEquals("2|o1|3:c1", call("getAceReportData2", null));
        assertEquals("5|2|o1|3:c1", call("getAceReportData4", "{\"token\":5}"));
    }

    @Test
    public void adParamsRootCheckAndBadCommands() throws Exception {
        app();
        File f = new File(Environment.getExternalStorageDirectory(), "ad.txt");
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), "src=push\nmore");
        // Only the file's first line is returned.
        assertEquals("src=push", call("getAdParams", "{\"fileName\":\"ad.txt\"}"));
        // A missing file gives an empty string.
        assertEquals("", call("getAdParams", "{\"fileName\":\"none.txt\"}"));

        assertEquals("false", call("iseXYuYuAK", null));
        // With test-keys in Build.TAGS, iseXYuYuAK returns true.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        assertEquals("true", call("iseXYuYuAK", null));

        // An unknown command, or a command missing its param, returns an empty string instead of
        // throwing.
        assertEquals("", call("noSuchCommand", null));
        assertEquals("", call("systemShare", null));
    }
}
