// Stand-in for the Radar SDK's user (not available here): its id and fraud result.
package io.radar.sdk.model;

public class RadarUser {
    private final String id;
    private final RadarFraud fraud;

    public RadarUser(String id, RadarFraud fraud) {
        this.id = id;
        this.fraud = fraud;
    }

    public String get_id() {
        return id;
    }

    // The fraud result, or null.
    public RadarFraud getFraud() {
        return fraud;
    }
}
