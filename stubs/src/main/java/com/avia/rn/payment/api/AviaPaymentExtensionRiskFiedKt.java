// Stand-in for the Avia payment SDK's Riskified extension (not available here; a Kotlin file facade):
// syncLogRequest logs the request url and keeps it on the manager (no risk service behind it).
package com.avia.rn.payment.api;

import android.util.Log;

public final class AviaPaymentExtensionRiskFiedKt {
    private AviaPaymentExtensionRiskFiedKt() {
    }

    public static void syncLogRequest(AviaPaymentManager manager, String url) {
        Log.d("AviaPaymentRiskified", "logRequest " + url);
        manager.getLoggedRequests().add(url);
    }
}
