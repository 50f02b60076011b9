// Stand-in for the certificate-pinning library (not available here): logs the on/off flag it is given.
package com.playquick.cerpin;

import android.util.Log;

public class CertificatePinning {
    public static void setPinningEnabled(boolean enabled) {
        Log.d("CertificatePinning", "setPinningEnabled " + enabled);
    }
}
