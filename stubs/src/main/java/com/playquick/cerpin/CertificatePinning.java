// Stand-in for the certificate-pinning library (not available here): keeps the on/off flag.
package com.playquick.cerpin;

import android.util.Log;

public class CertificatePinning {
    private static boolean pinningEnabled = true;

    public static void setPinningEnabled(boolean enabled) {
        Log.d("CertificatePinning", "setPinningEnabled " + enabled);
        pinningEnabled = enabled;
    }

    public static boolean isPinningEnabled() {
        return pinningEnabled;
    }
}
