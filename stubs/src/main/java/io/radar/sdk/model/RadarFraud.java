// Stand-in for the Radar SDK's fraud result (not available here): a JSON object
// {"passed": ..., "reason": ...}, so it reaches the script as an object.
package io.radar.sdk.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Only passed and reason, unlike Radar's fuller fraud class.
 */
public class RadarFraud extends JSONObject {
    public RadarFraud(boolean passed, String reason) {
        super(values(passed, reason));
    }

    private static Map<String, Object> values(boolean passed, String reason) {
        Map<String, Object> map = new HashMap<>();
        map.put("passed", passed);
        map.put("reason", reason);
        return map;
    }
}
