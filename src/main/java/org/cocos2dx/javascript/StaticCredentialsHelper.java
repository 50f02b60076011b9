/*
 * Geocodes an address built from the script's JSON fields and reports the first match's first
 * address line under checkAddressCallBack. One Geocoder is created lazily from
 * BridgeJS.appActivity and then reused. API 33 and up use the listener form and older versions use
 * the blocking call, and both end in report.
 */
package org.cocos2dx.javascript;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/** Checks an address with the Geocoder: checkAddressCallBack with the normalised address, or an error. */
public class StaticCredentialsHelper {
    private static final String CMD = "checkAddressCallBack";
    static Geocoder geocoder;

    public static void checkAddress(JSONObject obj) throws JSONException {
        if (geocoder == null) {
            geocoder = new Geocoder(BridgeJS.appActivity);
        }
        // Example: street 1 Main St, city Springfield, state IL, zip 62701, country US gives "1
        // Main St, Springfield, IL 62701, US". Absent fields become empty strings and leave empty
        // parts between the commas.
        String address = String.join(", ", obj.optString("street"), obj.optString("city"),
                obj.optString("state") + " " + obj.optString("zip"), obj.optString("country"));
        // The listener form exists only from API 33, and the return keeps the blocking call from
        // also running.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(address, 1, new Geocoder.GeocodeListener() {
                public void onGeocode(List<Address> list) {
                    report(list);
                }

                public void onError(String message) {
                    Helpers.report(CMD, "error", message);
                }
            });
            return;
        }
        try {
            report(geocoder.getFromLocationName(address, 1));
        } catch (IOException e) {
            // On older versions a geocoder I/O failure reports its message as the error.
            Helpers.report(CMD, "error", e.getMessage());
        }
    }

    private static void report(List<Address> list) {
        // An empty result, or null from the blocking call, is reported as not found.
        if (list == null || list.isEmpty()) {
            Helpers.report(CMD, "error", "not found");
        } else {
            Helpers.report(CMD, "address", list.get(0).getAddressLine(0));
        }
    }
}
