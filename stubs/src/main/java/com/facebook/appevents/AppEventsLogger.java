// Stand-in for the Facebook SDK's AppEventsLogger (not available here): no events service behind it.
// It logs and keeps the user data, events and purchases it is given; flush() counts the flushes.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static final Map<String, String> userData = new LinkedHashMap<>();
    private static final List<Pair<String, Bundle>> events = new ArrayList<>();
    private static final List<Pair<BigDecimal, Currency>> purchases = new ArrayList<>();
    private static int flushCount = 0;

    private AppEventsLogger() {
    }

    public static void setUserData(String email, String firstName, String lastName, String phone,
                                   String dateOfBirth, String gender, String city, String state,
                                   String zip, String country) {
        // Kept as given; the Facebook SDK normalises and hashes these fields before storing them.
        userData.put("email", email);
        userData.put("firstName", firstName);
        userData.put("lastName", lastName);
        userData.put("phone", phone);
        userData.put("dateOfBirth", dateOfBirth);
        userData.put("gender", gender);
        userData.put("city", city);
        userData.put("state", state);
        userData.put("zip", zip);
        userData.put("country", country);
        Log.d(TAG, "setUserData " + userData);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Log.d(TAG, "logPurchase " + amount + " " + currency);
        purchases.add(new Pair<>(amount, currency));
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "logEvent " + eventName + " " + parameters);
        events.add(new Pair<>(eventName, parameters));
    }

    /**
     * Only counted; in the Facebook SDK, flush sends the queued events to Facebook at once.
     */
    public void flush() {
        flushCount++;
        Log.d(TAG, "flush " + flushCount);
    }

    // Read-back for tests: the last user data (keys email, firstName, lastName, phone, ...).
    public static Map<String, String> getUserData() {
        return userData;
    }

    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return events;
    }

    public static List<Pair<BigDecimal, Currency>> getLoggedPurchases() {
        return purchases;
    }

    public static int getFlushCount() {
        return flushCount;
    }
}
