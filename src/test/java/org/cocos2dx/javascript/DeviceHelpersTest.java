/*
 * Drives the device, permission and storage bridge commands of AppActivity through
 * TestSupport.call under Robolectric. Before each call it shapes system services with shadows,
 * then reads either the string the call returns or the last JSON callback sent under a named
 * event. Every test runs start() first, which launches the activity and drains the splash launch,
 * so later getNextStartedActivity checks see only what the command itself started. Asynchronous
 * work such as location fixes and page downloads is awaited with waitFor. The permission tests
 * feed results back through onRequestPermissionsResult and onActivityResult, then press buttons on
 * the dialog that follows.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.*;
import android.location.*;
import android.net.*;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import co.aviagames.bingobliss.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    /**
     * Set by start() and used by every test to reach the activity's services and shadow.
     */
    private AppActivity a;

    private void start() throws Exception {
        a = startApp();
        shadowOf(a).getNextStartedActivity(); // the splash
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
     * round so posted callbacks can run. On timeout it returns quietly and leaves the caller's
     * assertion to fail.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Parses the JSON string returned by getDeviceInfo and picks one key; opt gives null when the
     * key is absent.
     */
    private static Object net(String key) throws Exception {
        return new JSONObject(call("getDeviceInfo", null)).opt(key);
    }

    @Test
    public void identity() throws Exception {
        // The carrier code is expected back unchanged from the shadowed TelephonyManager.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("310260");
        start();
        assertEquals("310260", call("getCarrierCode", null));
        String gaid = call("getDeviceGAID", null);
        // 36 characters is the length of a hyphenated UUID, and a second call must return the same
        // GAID.
        assertEquals(36, gaid.length());
        assertEquals(gaid, call("getDeviceGAID", null));
        // Until setDeviceUUID is called, getDeviceID and getDeviceUUID agree.
        assertEquals(call("getDeviceUUID", null), call("getDeviceID", null));
        assertEquals(36, call("getAndroidID", null).length());
        call("setDeviceUUID", "{\"deviceID\":\"d1\"}");
        assertEquals("d1", call("getDeviceUUID", null));
        // Writing ANDROID_ID afterwards makes getDeviceID return it, so that setting is read at
        // call time rather than fixed at startup.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        assertEquals("a1", call("getDeviceID", null));
    }

    @Test
    public void deviceInfo() throws Exception {
        start();
        var cm = a.getSystemService(ConnectivityManager.class);
        // A null active network is reported as networkType NONE.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NONE", net("networkType"));
        // Type 1 is TYPE_WIFI, available and connected, so the Wi-Fi fields are filled from
        // DhcpInfo.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, 1, 0, true, true));
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds addresses low byte first: 0xc0=192, 0xa8=168, then 0x01 and 0x01, giving
        // 192.168.1.1.
        dhcp.gateway = 0x0101a8c0;
        shadowOf(a.getApplicationContext().getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        assertEquals("192.168.1.1", net("wifiGateway"));
        // dns2 is left at 0 and comes back as an empty string, not as 0.0.0.0.
        assertEquals("", net("wifiDns2"));
        call("getDeviceSystemInfo", null);
        // isVPNConnected arrives as the string "false", not a JSON boolean.
        assertEquals("false", lastCallback("deviceSystemInfo").get("isVPNConnected"));
    }

    @Test
    public void clearAllKeyChainData() throws Exception {
        start();
        // An arbitrary key is seeded into the app's preference file to prove the clear empties the
        // whole file.
        var store = a.getSharedPreferences(LocalStoreHelper.PREFS_NAME, 0);
        store.edit().putString("k", "v").commit();
        String uuid = call("getDeviceUUID", null);
        call("clearAllKeyChainData", "{}");
        assertTrue(store.getAll().isEmpty());
        // The UUID is regenerated after the clear, so it must differ from the one read before.
        assertNotEquals(uuid, call("getDeviceUUID", null));
    }

    @Test
    public void dialogInstallMarket() throws Exception {
        start();
        // Showing twice leaves a single dialog, so a second request while the first is up does not
        // stack another.
        call("showProgressDialog", "{}");
        call("showProgressDialog", "{}");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        call("dismissLoadingDialog", "{}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The APK path under getFilesDir is handed to the installer as a content URI under the
        // app's file provider, not as a file path.
        call("requestInstall", "{\"filePath\":\"" + a.getFilesDir() + "/g.apk\"}");
        assertEquals("content://co.aviagames.bingobliss.fileprovider/files/g.apk", shadowOf(a).getNextStartedActivity().getDataString());
        call("openApplicationMarket", "{\"app_url\":\"market://details?id=x\"}");
        assertEquals("market://details?id=x", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void shortcuts() throws Exception {
        start();
        // Each shortcut entry carries an id, label and action, and the label becomes the
        // shortcut's short label.
        assertEquals("true", call("updateAppShortcuts", "{\"shortcuts\":[{\"id\":\"s\",\"label\":\"Play\",\"action\":\"play\"}]}"));
        var sm = a.getSystemService(ShortcutManager.class);
        var s = sm.getDynamicShortcuts().get(0);
        assertEquals("Play", s.getShortLabel());
        // Launching a fresh activity with the shortcut's intent is what makes its action readable
        // through getShortcutData.
        Robolectric.buildActivity(AppActivity.class, s.getIntent()).setup();
        assertEquals("play", new JSONObject(call("getShortcutData", null)).get("action"));
        assertEquals("true", call("removeAllAppShortcuts", null));
        assertTrue(sm.getDynamicShortcuts().isEmpty());
    }

    @Test
    public void vibrateAndLocation() throws Exception {
        start();
        call("vibrate", "{\"duration\":50}");
        assertEquals(50, shadowOf(a.getSystemService(Vibrator.class)).getMilliseconds());
        // Without any location permission the call answers at once with an error callback.
        call("dealLocation", "{}");
        assertEquals("permission denied", lastCallback("locationCallBack").get("error"));
        shadowOf(a.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        // With coarse permission granted the request waits for a fix; the simulated location
        // yields the second locationCallBack, after the earlier error.
        call("dealLocation", "{}");
        Location here = new Location("gps");
        here.setLatitude(1.5);
        shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(here);
        waitFor(() -> callbacks("locationCallBack").size() == 2);
        assertEquals(1.5, lastCallback("locationCallBack").getDouble("latitude"), 0);
    }

    @Test
    public void cacheHtml() throws Exception {
        start();
        // Port 0 lets the system choose a free port. Paths ending in html get a page that
        // references main.js, and every other path gets the four-byte body go().
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = (ex.getRequestURI().getPath().endsWith("html") ? "<script src=\"main.js\"></script>" : "go()").getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // cacheHtml returns the local path of the saved page, and the scripts it references are
        // fetched into the same directory later, hence the wait on main.js.
        File page = new File(call("cacheHtml", "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/g/index.html\"}"));
        File script = new File(page.getParent(), "main.js");
        waitFor(() -> script.length() == 4);
        server.stop(0);
        // 31 is the byte length of the served script tag, so the page is stored unchanged; 4 is
        // the length of go().
        assertEquals(31, page.length());
        assertEquals(4, script.length());
    }

    /**
     * The Permission name is inserted raw into the payload, which deny() relies on to append
     * further keys.
     */
    private static String perm(String cmd, String permission) throws Exception {
        return call("permissionHelper", "{\"permissionsCmd\":\"" + cmd + "\",\"permissionsCmdParam\":{\"Permission\":\""
                + permission + "\"}}");
    }

    private AlertDialog deny(String permission, boolean force) throws Exception {
        // Closing the Permission string early adds isForce, producing
        // {"Permission":"CAMERA","isForce":"false"} inside permissionsCmdParam.
        perm("requestPermission", permission + "\",\"isForce\":\"" + force);
        // -1 is PERMISSION_DENIED. Request code 0 and the permissions the shadow recorded are
        // echoed back as the system would.
        a.onRequestPermissionsResult(0, shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[]{-1});
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click lets the button's posted work and callbacks land before the next
     * assertion.
     */
    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    private static String status() throws Exception {
        return lastCallback("requestPermissionsCallBack").getString("status");
    }

    @Test
    public void checkAndGrant() throws Exception {
        start();
        // Push and EXTERNAL_STORAGE report granted without any request, while location does not.
        assertEquals("true", perm("checkPermissions", "Push"));
        assertEquals("true", perm("checkPermissions", "EXTERNAL_STORAGE"));
        assertEquals("false", perm("checkPermissions", "location"));
        perm("requestPermission", "CAMERA");
        // 0 is PERMISSION_GRANTED, which completes the request.
        a.onRequestPermissionsResult(0, shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[]{0});
        assertEquals("COMPLETED", status());
    }

    @Test
    public void deniedDialogThenForced() throws Exception {
        start();
        var dialog = deny("CAMERA", false);
        // A non-forced denial shows the content_1 message, and the negative button reports FAILED.
        assertEquals(a.getString(R.string.permission_dialog_content_1), shadowOf(dialog).getMessage());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("FAILED", status());
        // The positive button opens this app's details page in system settings.
        click(deny("CAMERA", false), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // With isForce true the dialog shows the other message, and declining finishes the
        // activity.
        dialog = deny("CAMERA", true);
        assertEquals(a.getString(R.string.permission_dialog_content), shadowOf(dialog).getMessage());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void installPermissionResult274() throws Exception {
        start();
        // For the install-packages permission the positive button starts an activity for result
        // with request code 274 instead of opening settings.
        click(deny("REQUEST_INSTALL_PACKAGES", false), AlertDialog.BUTTON_POSITIVE);
        assertEquals(274, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // The outcome follows that activity's result code: canceled reports FAILED and OK reports
        // COMPLETED.
        a.onActivityResult(274, Activity.RESULT_CANCELED, null);
        assertEquals("FAILED", status());
        a.onActivityResult(274, Activity.RESULT_OK, null);
        assertEquals("COMPLETED", status());
    }
}
