// Stand-in for the AppLovin MAX SDK (not available here): a rewarded ad with no ad network behind it.
// Loads succeed (onAdLoaded on the main looper) unless a test calls failNextLoad(); showAd displays the
// ad, rewards and closes it at once (onAdDisplayed, onAdRevenuePaid, onUserRewarded, onAdHidden, each
// posted on the main looper) unless a test calls failNextDisplay(); a test's click() reports a click.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final String TAG = "MaxRewardedAd";
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static boolean failNextLoad = false;
    private static boolean failNextDisplay = false;
    private static MaxRewardedAd lastShown = null;

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private MaxAd shownAd;
    private int loadCount = 0;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        Log.d(TAG, "loadAd " + adUnitId + (fail ? " (will fail)" : ""));
        post(() -> {
            if (fail) {
                loadedAd = null;
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            loadCount++;
            loadedAd = new MaxAd("AppLovin", adUnitId + "-creative-" + loadCount);
            if (listener != null) listener.onAdLoaded(loadedAd);
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(String placement, String customData) {
        Log.d(TAG, "showAd " + adUnitId + " placement=" + placement + " customData=" + customData);
        final MaxAd ad = loadedAd;
        final boolean fail = failNextDisplay || ad == null;
        failNextDisplay = false;
        loadedAd = null;
        if (ad != null) ad.setNetworkPlacement(placement);
        if (fail) {
            post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, new MaxError(-1, ad == null ? "Ad not ready" : "Display failed"));
            });
            return;
        }
        shownAd = ad;
        lastShown = this;
        post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
        // The "full-screen" ad closes by itself right after it was displayed.
        post(() -> {
            if (listener != null) {
                // Every show rewards the user here, with no viewing time, whereas the MAX SDK
                // rewards only after the ad was watched long enough.
                listener.onUserRewarded(ad, new MaxReward());
                listener.onAdHidden(ad);
            }
        });
    }

    // Test hook: the next loadAd (of any ad unit) ends in onAdLoadFailed.
    public static void failNextLoad() {
        failNextLoad = true;
    }

    // Test hook: the next showAd (of any ad unit) ends in onAdDisplayFailed.
    public static void failNextDisplay() {
        failNextDisplay = true;
    }

    // Test hook: the user clicks the last shown ad (onAdClicked posted on the main looper).
    public static void click() {
        final MaxRewardedAd ad = lastShown;
        if (ad == null || ad.shownAd == null) {
            Log.w(TAG, "click: no ad was shown");
            return;
        }
        post(() -> {
            if (ad.listener != null) ad.listener.onAdClicked(ad.shownAd);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
