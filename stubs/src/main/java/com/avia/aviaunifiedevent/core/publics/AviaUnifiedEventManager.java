// Stand-in for the Avia unified-event SDK (not available here): no event service behind it.
// init(Context) marks it initialised; track/trackPurchase are logged and, once initialised, kept
// in order (getTrackedEvents()); before init they are dropped.
package com.avia.aviaunifiedevent.core.publics;

import android.content.Context;
import android.util.Log;

import com.avia.aviaunifiedevent.core.publics.constant.AviaUnifiedEventConstant.AviaUnifiedEventPlatform;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AviaUnifiedEventManager {
    private static final String TAG = "AviaUnifiedEventManager";
    private static boolean initialized = false;
    private static final List<TrackedEvent> tracked = new ArrayList<>();

    public static class TrackedEvent {
        public final String eventName;
        public final JSONObject params;
        public final String amount;
        public final String currency;
        public final AviaUnifiedEventPlatform platform;

        TrackedEvent(String eventName, JSONObject params, String amount, String currency,
                     AviaUnifiedEventPlatform platform) {
            this.eventName = eventName;
            this.params = params;
            this.amount = amount;
            this.currency = currency;
            this.platform = platform;
        }
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    // Purchases are kept under the event name "purchase".
    public static void trackPurchase(Context context, Map<String, Object> extra, JSONObject purchase,
                                     String amount, String currency, AviaUnifiedEventPlatform platform) {
        add(new TrackedEvent("purchase", purchase, amount, currency, platform));
    }

    public static void track(String eventName, Map<String, Object> extra, JSONObject params,
                             AviaUnifiedEventPlatform platform) {
        add(new TrackedEvent(eventName, params, null, null, platform));
    }

    public static List<TrackedEvent> getTrackedEvents() {
        return tracked;
    }

    private static void add(TrackedEvent e) {
        if (!initialized) {
            Log.w(TAG, "not initialised, dropped " + e.eventName);
            return;
        }
        Log.d(TAG, e.platform + " " + e.eventName + " " + e.params + " " + e.amount + " " + e.currency);
        tracked.add(e);
    }
}
