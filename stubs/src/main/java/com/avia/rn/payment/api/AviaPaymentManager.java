// Stand-in for the Avia payment SDK's manager (not available here; a Kotlin object, hence INSTANCE):
// keeps the risk log requests it is given.
package com.avia.rn.payment.api;

import java.util.ArrayList;
import java.util.List;

public final class AviaPaymentManager {
    public static final AviaPaymentManager INSTANCE = new AviaPaymentManager();

    private final List<String> loggedRequests = new ArrayList<>();

    private AviaPaymentManager() {
    }

    public List<String> getLoggedRequests() {
        return loggedRequests;
    }
}
