/*
 * A lazily created singleton of UI and device utilities for the script. It holds a single progress
 * dialog that cannot be cancelled and builds intents that install a downloaded APK or open a store
 * URL. It also checks for mock locations, a tracing process, injected libraries, tunnel
 * interfaces, proxies and VPNs. Context comes from Cocos2dxActivity.getContext or
 * BridgeJS.appActivity, so none of this works before the game activity exists. Wi-Fi details come
 * from DhcpInfo and are turned into dotted addresses by ip.
 */
package org.cocos2dx.javascript;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Scanner;

/** Loading dialog, install and store intents, and device, process and network checks. */
public class AviaTool {
    private static final String TAG = "AviaTool";
    private static AviaTool mInstance = null;
    private ProgressDialog progressDialog;

    public static AviaTool Get() {
        if (mInstance == null) {
            mInstance = new AviaTool();
        }
        return mInstance;
    }

    public void showProgressDialog() {
        BridgeJS.appActivity.runOnUiThread(() -> {
            // The null check stops repeated calls from stacking dialogs; dismissLoadingDialog
            // clears the field so that the next call shows a new one.
            if (progressDialog == null) {
                // Indeterminate and not cancelable, so only dismissLoadingDialog removes it.
                progressDialog = ProgressDialog.show(BridgeJS.appActivity, null, null, true, false);
            }
        });
    }

    public void dismissLoadingDialog() {
        BridgeJS.appActivity.runOnUiThread(() -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }

    public void requestInstall(String filePath) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // in one of its configured paths; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context(), "co.aviagames.bingobliss.fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer can read the APK only through this temporary grant on the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        BridgeJS.safedk_Activity_startActivity(BridgeJS.appActivity, intent);
    }

    public void openApplicationMarket(String appUrl) {
        BridgeJS.safedk_Activity_startActivity(BridgeJS.appActivity,
                new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
    }

    private static Context context() {
        return Cocos2dxActivity.getContext();
    }

    public boolean isMockLocationEnabled() {
        // Only the exact string "1" counts; null or any other value gives false.
        return "1".equals(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    public boolean isMockLocationEnabledbylocationManager() {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        try {
            // Without location permission getLastKnownLocation throws SecurityException, which is
            // reported as false; having no fix yet also gives false.
            Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return last != null && last.isFromMockProvider();
        } catch (SecurityException e) {
            return false;
        }
    }

    private static String readProc(String path) {
        try (Scanner scanner = new Scanner(new File(path))) {
            // With the \\A delimiter, next() returns the whole file as one token; a missing or
            // empty file throws, and the method returns "".
            return scanner.useDelimiter("\\A").next();
        } catch (Exception e) {
            return "";
        }
    }

    // A memory editor attaches to the process with ptrace
    public boolean isOpenMenmoryChange() {
        // TracerPid is 0 when nothing traces the process. A line like "TracerPid:\t1234" matches
        // because its first digit is 1 to 9, while "TracerPid:\t0" does not; (?s) lets .* cross
        // newlines.
        return readProc("/proc/self/status").matches("(?s).*TracerPid:\\s*[1-9].*");
    }

    // Speed hacks are libraries loaded into the game's process
    public boolean isGameAcceleratorEnabled() {
        // Lowercasing first lets the pattern match library paths in any case; (?s) lets .* span
        // the many lines of maps.
        return readProc("/proc/self/maps").toLowerCase().matches("(?s).*(speedhack|libspeed|frida|xposed).*");
    }

    // Network accelerators route the traffic through a tunnel interface
    public boolean isAcceleratorEnabled() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interface names such as tun0 or ppp0 match, while wlan0 or rmnet0 do not;
                // interfaces that are down are skipped.
                if (ni.isUp() && ni.getName().matches("(tun|ppp).*")) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure to list the interfaces, including a null enumeration, ends up here, and
            // the method then returns false.
            Log.d(TAG, "no network interfaces");
        }
        return false;
    }

    private static ConnectivityManager cm() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isDeviceProxy() {
        return cm().getDefaultProxy() != null;
    }

    public boolean isVPNConnected() {
        // caps is null when there is no active network, and that counts as no VPN.
        NetworkCapabilities caps = cm().getNetworkCapabilities(cm().getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    // Android fills these properties from the kernel's uname
    public String getUname() {
        // The OS name, kernel release and architecture, joined by single spaces.
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
    }

    public String getNetworkType(Context context) {
        NetworkInfo info = cm().getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only the listed subtypes are classed; every other value, including an unknown one, is
        // reported as "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    private static WifiManager wifi() {
        return (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String ip(int address) {
        // Android stores these IPv4 ints with the first octet in the low byte, so 0x0100A8C0 gives
        // 192.168.0.1. The last shift is unsigned so that an octet of 128 or more isn't
        // sign-extended, and 0 means unset and becomes "".
        return address == 0 ? "" : (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "." + (address >>> 24);
    }

    public String getWifiName(Context context) {
        // getSSID wraps a UTF-8 network name in double quotes, and these are stripped here.
        return wifi().getConnectionInfo().getSSID().replace("\"", "");
    }

    public String getGateWay() {
        return ip(wifi().getDhcpInfo().gateway);
    }

    public String getSubnetMask() {
        return ip(wifi().getDhcpInfo().netmask);
    }

    public String[] getDns(Context context) {
        DhcpInfo dhcp = wifi().getDhcpInfo();
        // An unset DNS slot comes back as an empty string, so the array always has two entries.
        return new String[]{ip(dhcp.dns1), ip(dhcp.dns2)};
    }

    public String getWifiServerIp(Context context) {
        return ip(wifi().getDhcpInfo().serverAddress);
    }
}
