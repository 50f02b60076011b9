// Stand-in for the Samsung Pay SDK (not available here): the availability check and the payment sheet. Samsung Pay
// counts as available when its wallet app is installed; without its service the sheet ends in an error on the main
// thread, and only a test's own setNextCredential makes it succeed.
package com.samsung.android.sdk.samsungpay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * isReady only checks that the wallet app is installed, not that it is set up. The sheet shows
 * nothing and reports service_unavailable, unless setNextCredential supplied one credential, which
 * is used once.
 */
public class PaymentManager {
    private static final String TAG = "PaymentManager";
    public static final String WALLET_PACKAGE = "com.samsung.android.spay";
    private static String nextCredential;

    public interface Listener {
        void onResult(String credential, Exception error);
    }

    /** Test hook: the next payment sheet (of any manager) succeeds with this payment credential. */
    public static void setNextCredential(String credential) {
        nextCredential = credential;
    }

    private final Context context;
    private final String serviceId;

    public PaymentManager(Context context, String serviceId) {
        this.context = context;
        this.serviceId = serviceId;
    }

    public boolean isReady() {
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void startPaymentSheet(String merchantName, String orderNumber, String amount, String currency, Listener listener) {
        final String credential = nextCredential;
        nextCredential = null;
        Log.d(TAG, "payment sheet " + serviceId + ": " + merchantName + " " + orderNumber + " " + amount + " " + currency);
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onResult(credential, credential == null ? new Exception("service_unavailable") : null));
    }
}
