// Stand-in for the Checkout.com Android SDK (not available here): the error given when the service cannot be reached.
package com.checkout.android_sdk.network;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
