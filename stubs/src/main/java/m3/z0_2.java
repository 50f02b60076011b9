// Stand-in for the fraud-prevention SDK (not available here; names kept as the callers write them):
// keeps the account ids by type and the tracked actions in order, with their data.
package m3;

import android.util.Log;
import android.util.Pair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p3.a_2;
import p3.d_2;

public class z0_2 {
    private static final String TAG = "ForterStandIn";
    private static z0_2 instance;

    private final Map<a_2, String> accountIds = new HashMap<>();
    private final List<Pair<d_2, JSONObject>> actions = new ArrayList<>();

    public static z0_2 f() {
        if (instance == null) {
            instance = new z0_2();
        }
        return instance;
    }

    // Sets an account id.
    public void d(a_2 type, String id) {
        Log.d(TAG, "setAccountId " + type + " " + id);
        accountIds.put(type, id);
    }

    // Tracks an action.
    public void c(d_2 action) {
        Log.d(TAG, "trackAction " + action);
        actions.add(new Pair<>(action, null));
    }

    // Tracks an action with its data.
    public void a(d_2 action, JSONObject data) {
        Log.d(TAG, "trackAction " + action + " " + data);
        actions.add(new Pair<>(action, data));
    }

    public Map<a_2, String> getAccountIds() {
        return accountIds;
    }

    // Tracked actions in order: (action, data or null).
    public List<Pair<d_2, JSONObject>> getTrackedActions() {
        return actions;
    }
}
