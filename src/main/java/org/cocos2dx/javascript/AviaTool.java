package org.cocos2dx.javascript;

import android.content.Context;

// SKELETON: to be written
public class AviaTool {
    private static AviaTool mInstance = null;

    public static AviaTool Get() {
        if (mInstance == null) {
            mInstance = new AviaTool();
        }
        return mInstance;
    }

    public void showProgressDialog() {
    }

    public void dismissLoadingDialog() {
    }

    public void requestInstall(String filePath) {
    }

    public void openApplicationMarket(String appUrl) {
    }

    public boolean isMockLocationEnabled() {
        return false;
    }

    public boolean isMockLocationEnabledbylocationManager() {
        return false;
    }

    public boolean isOpenMenmoryChange() {
        return false;
    }

    public boolean isGameAcceleratorEnabled() {
        return false;
    }

    public boolean isAcceleratorEnabled() {
        return false;
    }

    public boolean isDeviceProxy() {
        return false;
    }

    public boolean isVPNConnected() {
        return false;
    }

    public String getUname() {
        return "";
    }

    public String getNetworkType(Context context) {
        return "NONE";
    }

    public String getWifiName(Context context) {
        return "";
    }

    public String getGateWay() {
        return "";
    }

    public String getSubnetMask() {
        return "";
    }

    public String[] getDns(Context context) {
        return new String[]{"", ""};
    }

    public String getWifiServerIp(Context context) {
        return "";
    }
}
