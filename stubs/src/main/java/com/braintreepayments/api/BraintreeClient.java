// Stand-in for the Braintree Android SDK (not available here): a client made with the client token. Without its
// service a card tokenising, PayPal checkout, Venmo payment or 3-D Secure verification ends in an error on the main
// thread; only a test's own setNextNonces makes the next ones succeed. Device data needs no service and is real.
package com.braintreepayments.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

public class BraintreeClient {
    private static final String TAG = "BraintreeClient";
    private static final String correlationId = UUID.randomUUID().toString().replace("-", "");
    private static final ArrayDeque<String> nextNonces = new ArrayDeque<>();

    public interface Callback {
        void onResult(String nonce, Exception error);
    }

    /** Test hook: the next requests (of any client) succeed with these nonces, one each. */
    public static void setNextNonces(String... nonces) {
        nextNonces.addAll(Arrays.asList(nonces));
    }

    private final Context context;
    private final String authorization;

    public BraintreeClient(Context context, String authorization) {
        this.context = context;
        this.authorization = authorization;
    }

    public void tokenizeCard(String number, String expMonth, String expYear, String cvv, Callback callback) {
        request("card " + expMonth + "/" + expYear, callback);
    }

    public void requestPayPalCheckout(String amount, String currency, Callback callback) {
        request("PayPal checkout " + amount + " " + currency, callback);
    }

    public void tokenizeVenmo(String profileId, String amount, Callback callback) {
        request("Venmo " + profileId + " " + amount, callback);
    }

    public void verifyThreeDSecure(String nonce, String amount, Callback callback) {
        request("3-D Secure " + nonce + " " + amount, callback);
    }

    public String collectDeviceData() throws JSONException {
        return new JSONObject().put("correlation_id", correlationId).put("app_id", context.getPackageName())
                .put("device", Build.MANUFACTURER + " " + Build.MODEL).put("os_version", Build.VERSION.RELEASE).toString();
    }

    private void request(String what, final Callback callback) {
        // The outcome comes only from the test queue, not from the Braintree gateway; with the
        // queue empty every request fails with service_unavailable.
        final String nonce = nextNonces.poll();
        Log.d(TAG, what + ", authorization " + (authorization.isEmpty() ? "missing" : "given"));
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onResult(nonce, nonce == null ? new Exception("service_unavailable") : null));
    }
}
