// Stand-in for the Forter SDK (not available here):
// keeps the account ids by type and the tracked actions in order, with their data.
package com.forter.mobile.fortersdk;

import android.util.Log;
import android.util.Pair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.forter.mobile.fortersdk.models.ForterAccountIDType;
import com.forter.mobile.fortersdk.models.TrackType;

public class ForterSDK {
    private static final String TAG = "ForterStandIn";
    private static ForterSDK instance;

    private final Map<ForterAccountIDType, String> accountIds = new HashMap<>();
    private final List<Pair<TrackType, JSONObject>> actions = new ArrayList<>();

    public static ForterSDK getInstance() {
        if (instance == null) {
            instance = new ForterSDK();
        }
        return instance;
    }

    public void setAccountUID(ForterAccountIDType type, String id) {
        Log.d(TAG, "setAccountId " + type + " " + id);
        accountIds.put(type, id);
    }

    public void trackAction(TrackType action) {
        Log.d(TAG, "trackAction " + action);
        actions.add(new Pair<>(action, null));
    }

    public void trackAction(TrackType action, JSONObject data) {
        Log.d(TAG, "trackAction " + action + " " + data);
        actions.add(new Pair<>(action, data));
    }

    public Map<ForterAccountIDType, String> getAccountIds() {
        return accountIds;
    }

    // Tracked actions in order: (action, data or null).
    public List<Pair<TrackType, JSONObject>> getTrackedActions() {
        return actions;
    }
}
