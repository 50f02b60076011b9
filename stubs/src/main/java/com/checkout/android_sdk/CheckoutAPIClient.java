// Stand-in for the Checkout.com Android SDK (not available here): the token client. Without its service a
// token request ends in onError ("service_unavailable"); only a test's own setNextResponse makes it succeed.
package com.checkout.android_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.checkout.android_sdk.Request.CardTokenisationRequest;
import com.checkout.android_sdk.Response.CardTokenisationFail;
import com.checkout.android_sdk.Response.CardTokenisationResponse;
import com.checkout.android_sdk.Utils.Environment;
import com.checkout.android_sdk.network.NetworkError;

import java.util.UUID;

public class CheckoutAPIClient {
    private static final String TAG = "CheckoutAPIClient";
    private static CardTokenisationResponse nextResponse;

    private final String key;
    private final Environment environment;
    private OnTokenGenerated tokenListener;

    public interface OnTokenGenerated {
        void onTokenGenerated(CardTokenisationResponse response);
        void onError(CardTokenisationFail error);
        void onNetworkError(NetworkError error);
    }

    /** Test hook: the next generateToken (of any client) answers with this response. */
    public static void setNextResponse(CardTokenisationResponse response) {
        nextResponse = response;
    }

    public CheckoutAPIClient(Context context, String key, Environment environment) {
        this.key = key;
        this.environment = environment;
    }

    public void setTokenListener(OnTokenGenerated listener) {
        tokenListener = listener;
    }

    /**
     * Nothing is sent over the network, unlike the Checkout.com SDK, so onNetworkError is never
     * called here.
     */
    public void generateToken(CardTokenisationRequest request) {
        final CardTokenisationResponse response = nextResponse;
        nextResponse = null;
        final String requestId = "req_" + UUID.randomUUID();
        Log.d(TAG, "generateToken " + requestId + " env=" + environment + " key set=" + (key != null));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (tokenListener == null)
                    return;
                if (response != null)
                    tokenListener.onTokenGenerated(response);
                else
                    tokenListener.onError(new CardTokenisationFail("service_unavailable", requestId));
            }
        });
    }
}
