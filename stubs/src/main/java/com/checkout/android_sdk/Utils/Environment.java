// Stand-in for the Checkout.com Android SDK (not available here): the environment a key belongs to.
package com.checkout.android_sdk.Utils;

public enum Environment {
    SANDBOX,
    LIVE
}
